/*
 * Turns a location fix into per-group JSON and uploads it to every approved group the user is
 * sharing with. When an upload fails with a status other than 401 or 403, it falls back to a local
 * cache. sendLocation is the main path: it records the latest speed, bearing and position in the
 * shared preferences and builds one body per group with toPositionJson. Depending on the collected
 * statuses, it then either forwards the fix to the hunt uploader or shuts the engine down.
 * flushCache later drains that cache in ordered batches, while rejectActiveHunt and
 * acceptCoarseFix are separate entry points that edit the same FlutterSharedPreferences store and
 * LocationReceiver's last-sent fields.
 */
package app.location

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.util.Log
import cache.LocationCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mode.ModeStore
import org.json.JSONArray
import org.json.JSONObject
import se.taltazo.geoharbor.location.LocationReceiver
import util.AuthToken
import java.time.Instant

/**
 * Skickar en fix (sparad eller färsk) som JSON till varje godkänd grupp och
 * cachar den lokalt om sändningen misslyckas. Växlar till vardagsläget om en
 * aktiv jakt avvisar positionen.
 */
object LocationSender {

    /**
     * Tömmer den aktiva jakten om det är [huntId] som avvisade positionen och
     * går tillbaka till vardagsläget.
     */
    @JvmStatic
    fun rejectActiveHunt(context: Context, huntId: String, distance: Int) {
        val prefs = context.getSharedPreferences(
            "FlutterSharedPreferences", Context.MODE_PRIVATE)
        // Acts only when the stored active hunt id equals huntId; if no id is stored, the
        // comparison fails and nothing changes.
        if (prefs.getString("flutter.active_hunt_id", null) != huntId) return
        // All four active_hunt keys are removed in one edit so no partial hunt state remains;
        // apply writes asynchronously.
        prefs.edit()
            .remove("flutter.active_hunt_id")
            .remove("flutter.active_hunt_invite_code")
            .remove("flutter.active_hunt_name")
            .remove("flutter.active_hunt_role")
            .apply()
        EngineLogger.instance.log(context, "hunt",
            "jakten $huntId avvisade positionen ($distance) — tillbaka till vardagsläget", null)
        // Exaktläget ska inte ärvas när jakten är avslutad.
        if (ModeStore.getMode(context) == "exact") ModeStore.setMode(context, "auto")
    }

    /** Bygger positions-json för en grupp och medlem. */
    @JvmStatic
    fun toPositionJson(
        groupId: String,
        memberId: String,
        location: Location,
        exact: Boolean
    ): JSONObject {
        return JSONObject().apply {
            put("groupId", groupId)
            put("memberId", memberId)
            put("latitude", location.latitude)
            put("longitude", location.longitude)
            // Bearing is truncated to whole degrees, and a fix without one reports 0.
            put("heading", if (location.hasBearing()) location.bearing.toInt() else 0)
            // Speed is converted from m/s to km/h and truncated, for example 5.4 m/s becomes 19.
            put("speed", if (location.hasSpeed()) (location.speed * 3.6).toInt() else 0)
            // Accuracy is truncated to whole meters, and a fix without one reports 999.
            put("accuracy", if (location.hasAccuracy()) location.accuracy.toInt() else 999)
            // Höjd i meter.
            put("altitude", if (location.hasAltitude()) location.altitude.toInt() else 0)
            // Vertikal noggrannhet i meter.
            if (location.hasVerticalAccuracy()) {
                // Unlike the other fields, this key is left out entirely rather than defaulted
                // when the fix has no vertical accuracy.
                put("altitudeAccuracy", location.verticalAccuracyMeters.toInt())
            }
            // Instant.toString yields ISO-8601 text in UTC ending in Z.
            put("timestamp", Instant.ofEpochMilli(location.time).toString())
            put("mode", if (exact) "exact" else "standard")
            // Grov rörelseklass från Androids egen hastighetsskattning.
            // Heartbeats räknas alltid som "still".
            val activity = if (location.provider == "heartbeat") {
                "still"
            } else {
                // Example: 2 m/s is 7.2 km/h and gives on_bicycle, 1 m/s is 3.6 km/h and gives
                // walking, and a fix without speed counts as 0 and gives still.
                val kmh = if (location.hasSpeed()) location.speed * 3.6f else 0f
                // Bands are tested from the highest down, so each speed lands in the first
                // threshold it reaches.
                when {
                    kmh >= 20f -> "in_vehicle"
                    kmh >= 6f -> "on_bicycle"
                    kmh >= 2.5f -> "walking"
                    else -> "still"
                }
            }
            put("activityType", activity)
        }
    }

    /**
     * Släpper igenom en grov fix. Ligger den inom sin egen osäkerhet från den
     * senast kända koordinaten behålls den koordinaten istället.
     */
    @JvmStatic
    fun acceptCoarseFix(context: Context, location: Location, accuracy: Float) {
        var latitude = location.latitude
        var longitude = location.longitude
        // A last coordinate of exactly 0,0 counts as none, so in that case the new coordinate is
        // kept unchanged.
        if (LocationReceiver.lastLatitude != 0.0 || LocationReceiver.lastLongitude != 0.0) {
            val distance = FloatArray(1)
            Location.distanceBetween(
                LocationReceiver.lastLatitude, LocationReceiver.lastLongitude,
                latitude, longitude, distance)
            // Example: with accuracy 50 m, a jump of 30 m keeps the previous coordinate, while a
            // jump of 80 m takes the new one.
            if (distance[0] < accuracy) {
                latitude = LocationReceiver.lastLatitude
                longitude = LocationReceiver.lastLongitude
                Log.d("LocationReceiver",
                    "Grov fix ${accuracy.toInt()}m inom sin egen osäkerhet (${distance[0].toInt()}m) — behåller koordinat")
            }
        }
        // The passed Location is mutated in place, so the caller sees the possibly replaced
        // coordinate.
        location.latitude = latitude
        location.longitude = longitude
        Log.d("LocationReceiver", "Grov fix ${accuracy.toInt()}m släpps igenom — nödventilen förfallen")
        // The chosen coordinate becomes the reference point for the next coarse fix's distance
        // check.
        LocationReceiver.lastLatitude = latitude
        LocationReceiver.lastLongitude = longitude
        // Acceptance uses wall-clock time, while lastSentFixTime keeps the fix's own timestamp.
        LocationReceiver.lastSentMillis = System.currentTimeMillis()
        LocationReceiver.lastSentFixTime = location.time
        val prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        // Counts coarse fixes let through, incrementing the stored value by one.
        val editor = prefs.edit()
            .putInt("flutter.diag_sent_coarse", prefs.getInt("flutter.diag_sent_coarse", 0) + 1)
        // diag_since is written only while it is unset or non-positive, so it keeps the time
        // counting began.
        if (prefs.getLong("flutter.diag_since", 0L) <= 0L) {
            editor.putLong("flutter.diag_since", System.currentTimeMillis())
        }
        editor.apply()
    }

    /**
     * Skickar alla cachade platser som batch om upp till 200 per request.
     * Bitarna skickas en i taget; vid första misslyckandet ligger resten kvar
     * i cachen.
     */
    suspend fun flushCache(context: Context) {
        // Without a server URL or a non-empty token, the function returns before the cache is
        // opened.
        val serverUrl = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getString("flutter.server_url", null) ?: return
        val token = AuthToken.read(context)
        if (token.isNullOrEmpty()) return

        val locationCache = LocationCache(context, 17)
        try {
            val pending = locationCache.readAll()
            if (pending.isEmpty()) return
            Log.i("LocationSender", "Batch-tömmer cache: ${pending.size} positioner i chunkar om 200")
            var sent = 0
            // Example: 450 pending rows go out as 200, 200 and 50; if the second request fails,
            // the first 200 are already deleted and 250 stay for a later flush.
            for (chunk in pending.chunked(200)) {
                val array = JSONArray()
                for (entry in chunk) {
                    // entry.second is the stored JSON body, while entry.first is the row id used
                    // for deletion below.
                    array.put(entry.second)
                }
                val body = JSONObject().put("locations", array)
                val ok = withContext(Dispatchers.IO) {
                    LocationUploader(serverUrl, token, body, null, 0).m(Unit) as Boolean
                }
                // Returning at the first failure means later chunks are never sent ahead of
                // earlier ones.
                if (!ok) {
                    Log.w("LocationSender",
                        "Batch-flush misslyckades efter $sent punkter — resten kvar till nästa nätverksåterkoppling")
                    return
                }
                // Rows are deleted only after their chunk was accepted, so a failed request leaves
                // its positions in the cache.
                for (entry in chunk) {
                    val id = entry.first
                    (locationCache.db as SQLiteDatabase).delete("pending_locations", "id = ?", arrayOf(id.toString()))
                }
                sent += chunk.size
            }
            Log.i("LocationSender", "Batch-flush OK: $sent positioner skickade")
        } finally {
            // Runs on every path, including the early return for an empty cache and the return
            // after a failed chunk.
            locationCache.close()
        }
    }

    /**
     * Skickar till alla godkända grupper och cachar lokalt om nätet svarar fel.
     */
    suspend fun sendLocation(context: Context, location: Location, exact: Boolean) {
        val prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

        // A missing server URL returns before any preferences are written.
        val serverUrl = prefs.getString("flutter.server_url", null) ?: return
        val token = AuthToken.read(context)
        val gpsEnabled = prefs.getBoolean("flutter.gps_enabled", true)
        // With GPS disabled, the function returns before speed, bearing or position are cached.
        if (!gpsEnabled) return

        val authenticated = !token.isNullOrEmpty()

        // Cacha senaste fart, bäring och position med tidsstämplar.
        prefs.edit().apply {
            if (location.hasSpeed()) {
                putString("flutter.last_speed_kmh", (location.speed * 3.6).toString())
                // Each cached value is paired with the wall-clock time it was written, not with
                // the fix's own time.
                putLong("flutter.last_speed_ms", System.currentTimeMillis())
            } else {
                // En fix utan hastighet ska inte lämna en äldre rörelse kvar.
                remove("flutter.last_speed_kmh")
                remove("flutter.last_speed_ms")
            }
            if (location.hasBearing()) {
                putString("flutter.last_native_bearing", location.bearing.toString())
                putLong("flutter.last_native_bearing_ms", System.currentTimeMillis())
            } else {
                remove("flutter.last_native_bearing")
                remove("flutter.last_native_bearing_ms")
            }
            // Position is stored as text on every call that gets this far, even when no group will
            // receive it.
            putString("flutter.last_native_lat", location.latitude.toString())
            putString("flutter.last_native_lng", location.longitude.toString())
            putLong("flutter.last_native_at", System.currentTimeMillis())
            apply()
        }

        // Utan giltigt token skickas ingen GPS-fix alls.
        val groups = if (authenticated) {
            val savedGroups = prefs.getString("flutter.saved_groups", null)
            savedGroups?.let {
                try {
                    val array = JSONArray(it)
                    val result = mutableListOf<Session>()

                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        val status = obj.optString("status")

                        // Only APPROVED groups qualify; sharing defaults to on, and the group code
                        // is lowercased to form the per-group preference key.
                        if (status == "APPROVED") {
                            val code = obj.optString("code").lowercase()
                            val gpsKey = "flutter.gps_sharing_$code"
                            val isSharing = prefs.getBoolean(gpsKey, true)

                            if (isSharing) {
                                val groupId = obj.optString("groupId")
                                val memberId = obj.optString("memberId")
                                // Entries missing groupId or memberId are skipped without logging.
                                if (groupId.isNotEmpty() && memberId.isNotEmpty()) {
                                    result.add(Session(groupId, memberId))
                                }
                            }
                        }
                    }
                    result
                } catch (e: Exception) {
                    // Malformed saved_groups JSON yields no groups at all, so the fix is neither
                    // sent nor cached.
                    Log.w("LocationSender", "saved_groups parse-fel: $e")
                    emptyList()
                }
            } ?: emptyList()
        } else {
            emptyList()
        }

        if (groups.isEmpty()) return

        val locationCache = LocationCache(context, 17)
        var anySuccess = false
        var anyUnauthorized = false
        // allForbidden starts true and only a 403 leaves it untouched, so it stays true solely
        // when every group answered 403.
        var allForbidden = true

        try {
            for (g in groups) {
                val json = toPositionJson(g.groupId, g.memberId, location, exact)

                val status = withContext(Dispatchers.IO) {
                    // The result is treated as an HTTP status code; token is non-empty here
                    // because groups is empty otherwise.
                    LocationUploader(serverUrl, token, json, null, 1).m(Unit) as Int
                }
                when {
                    status in 200..299 -> {
                        anySuccess = true
                        allForbidden = false
                    }
                    status == 401 -> {
                        // Sessionen är död. Cacha INTE positioner som inte går
                        // att tillskriva någon användare.
                        anyUnauthorized = true
                        allForbidden = false
                    }
                    status == 403 -> {
                        // Medlemskapet borta — ska inte trigga cachning.
                        Log.w("LocationSender", "403 för grupp ${g.groupId} — medlemskap borta?")
                    }
                    else -> {
                        Log.w("LocationSender", "Sändning misslyckades ($status) för grupp ${g.groupId} — cachas lokalt")
                        allForbidden = false
                        try {
                            // Each failing group caches its own JSON, so one fix can be stored
                            // several times, once per group.
                            locationCache.store(json)
                        } catch (e: Exception) {
                            // A cache failure is only logged, and the loop continues with the
                            // remaining groups.
                            Log.w("LocationSender", "Cache-fel: $e")
                        }
                    }
                }
            }
        } finally {
            // Stäng cachen oavsett utfall.
            locationCache.close()
        }

        // Outcomes are ranked: any success wins even if other groups returned 401 or 403, a 401
        // stops the engine only without success, and all-403 disables GPS only without success or
        // 401.
        if (anySuccess) {
            // Jaktsidan: skicka positionen även som jaktens position.
            withContext(Dispatchers.IO) {
                // Called once per fix after at least one group accepted it, not once per group.
                HuntPositionUploader(prefs, serverUrl, context, location, token, null).m(Unit)
            }
            val now = System.currentTimeMillis()
            context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .edit()
                .putLong("flutter.last_gps_sent_ms", now)
                .apply()
            Log.d("LocationSender", "Skickad till ${groups.size} grupp(er): ${location.latitude}, ${location.longitude}")
            EngineLogger.instance.flushDiag(context, false)
        } else if (anyUnauthorized) {
            // Inloggningen gäller inte längre — stäng av positionsmotorn.
            Log.w("LocationSender", "401 — inloggningen gäller inte längre, stänger av positionsmotorn")
            ModeStore.stop(context)
        } else if (allForbidden) {
            // Enheten raderad ur alla grupper (403 överallt) — stäng av GPS helt.
            Log.w("LocationSender", "Alla grupper svarade 403 — enheten raderad, stänger av GPS")
            // With gps_enabled false, later sendLocation calls return early at the gpsEnabled
            // check until the flag is set again.
            prefs.edit().putBoolean("flutter.gps_enabled", false).apply()
            ModeStore.stop(context)
        }
    }
}
