/*
 * Handles an alarm broadcast for the lone-worker alarm by reading and advancing a state kept in
 * the "FlutterSharedPreferences" file. Once the stored trigger time has passed, 'active' becomes
 * 'warning', the warning start is recorded and a warning notification is shown. Once the warning
 * has lasted the grace period, 'warning' becomes 'triggered_sent', a triggered notification is
 * shown and SMS messages go to the enabled contacts. onReceive holds a partial wake lock and uses
 * goAsync so that the check can run on an IO coroutine after it returns. Both are released
 * together in one finally block.
 */
package se.taltazo.geoharbor.location

import alarm.LoneWorkerAlarms
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.telephony.SmsManager
import android.util.Log
import androidx.core.app.NotificationCompat
import java.time.Instant
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localization.Texts
import se.taltazo.geoharbor.gfs.R

// LoneWorkerReceiver
// BroadcastReceiver som kontrollerar ensamarbetslarmets tillstånd.
//
// Logik:
//   1. Om status == 'active': kolla om larmtid passerats
//      Ja → byt till 'warning', skicka notifikation
//   2. Om status == 'warning': kolla om 60s passerats
//      Ja → skicka larm (notifikation + SMS), status → 'triggered_sent'

class LoneWorkerReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "LoneWorkerReceiver"
        /**
         * Both the warning and the triggered notification use this ID, so the triggered one
         * replaces the warning in place.
         */
        const val NOTIF_ID_TRIGGERED = 999

        // Grace period i sekunder innan larm skickas (kan kvitteras tidigare)
        private const val WARNING_DURATION_SECONDS = 60
    }

    override fun onReceive(context: Context, intent: Intent) {
        val prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

        // Kolla om alarmet är aktivt
        val alarmActive = prefs.getBoolean("flutter.alarm_active", false)
        // Returns before any wake lock or goAsync, so nothing has to be released on this path.
        if (!alarmActive) {
            // Inget aktivt larm — inget att göra
            Log.d(TAG, "Alarm ej aktivt, hoppar")
            return
        }

        val pm = context.getSystemService(PowerManager::class.java)
        val wl = pm!!.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "geoharbor:lw_alarm")
        // The timeout bounds how long the CPU is kept awake if the coroutine never reaches its
        // finally block.
        wl.acquire(30_000L)  // Max 30 sekunder

        // goAsync keeps the broadcast alive after onReceive returns. finish must be called once,
        // which the finally below does whether the check succeeds or throws.
        val pendingResult = goAsync()

        // Kör alarmist logik i en coroutine
        kotlinx.coroutines.CoroutineScope(Dispatchers.IO).launch {
            try {
                checkAlarmState(context, prefs)
            } catch (e: Exception) {
                Log.e(TAG, "Fel i alarm-check: $e")
            } finally {
                wl.release()
                pendingResult.finish()
            }
        }
    }

    // =========================================================================
    // Kärnlogik
    // =========================================================================

    suspend fun checkAlarmState(
        context: Context,
        prefs: android.content.SharedPreferences
    ) {
        val status = prefs.getString("flutter.alarm_state", "idle") ?: "idle"
        // Without a stored trigger time nothing is checked, whatever the status, including
        // 'warning'.
        val triggerTime = prefs.getString("flutter.alarm_trigger_time", null) ?: return

        try {
            val now = System.currentTimeMillis()

            when (status) {

                "idle" -> {
                    Log.d(TAG, "Tillstånd 'idle' — inget att göra")
                    return
                }

                "active" -> {
                    // Kolla om larmtiden passerats
                    val alarmDt = LoneWorkerAlarms.parseEpochMillis(triggerTime)
                    if (alarmDt == null) {
                        Log.e(TAG, "Kunde inte parsa larmdatum: $triggerTime")
                        return
                    }
                    // Example: trigger 1_000_000 and now 1_005_000 moves to 'warning' with the
                    // start recorded as 1_005_000 in ISO-8601 form. With now 999_000 the state
                    // stays 'active' and a later broadcast checks again.
                    if (now >= alarmDt) {
                        Log.i(TAG, "Larmdags — övergår till varning")

                        // Ändra till 'warning'
                        prefs.edit()
                            .putString("flutter.alarm_state", "warning")
                            .putString("flutter.alarm_warning_start_time",
                                Instant.ofEpochMilli(now).toString())
                            .apply()

                        // Skicka varningsnotis
                        showAlarmNotification(context, isWarning = true)
                    }
                }

                "warning" -> {
                    // Kolla om 60s gått sedan varningen
                    val warningStartStr = prefs.getString("flutter.alarm_warning_start_time", null)
                        ?: return
                    // A missing or unparseable start time ends the check and leaves the state at
                    // 'warning' unchanged.
                    val warningStartMs = LoneWorkerAlarms.parseEpochMillis(warningStartStr)
                        ?: return

                    // Integer division truncates: 59_999 ms elapsed gives 59 and waits for a later
                    // broadcast, while 60_000 gives 60 and fires. A start time later than now
                    // gives a negative value, which never fires.
                    val elapsedSeconds = (now - warningStartMs) / 1000
                    if (elapsedSeconds >= WARNING_DURATION_SECONDS) {
                        // 60 sekunder utan kvittering → skicka larm
                        val currentState = prefs.getString("flutter.alarm_state", "idle")
                        // Re-reads the state just before sending, so if another writer changed it
                        // from 'warning' since status was read, nothing is sent.
                        if (currentState != "warning") return

                        Log.i(TAG, "Ensamarbetslarm UTLÖST!")

                        // Written before notifying and sending SMS, so a later broadcast sees
                        // 'triggered_sent', falls into the else branch and does not send again.
                        // apply updates the in-memory value at once and writes to disk in the
                        // background.
                        prefs.edit()
                            .putString("flutter.alarm_state", "triggered_sent")
                            .apply()

                        // Skicka larm-notifikation
                        showAlarmNotification(context, isWarning = false)

                        // Skicka SMS
                        sendSmsAlerts(context, prefs)

                        val serverAvailable = prefs.getBoolean("flutter.lw_server_registered", false)
                        if (!serverAvailable) {
                            withContext(Dispatchers.IO) {
                            }
                        }
                    }
                }

                else -> {
                    Log.d(TAG, "Tillstånd '$status' — inget att göra")
                }
            }
        } catch (e: DateTimeParseException) {
            // Only parse errors are caught here; other exceptions propagate to the coroutine's
            // handler in onReceive, which logs them.
            Log.e(TAG, "Kunde inte parsa larmdatum: $e")
        }
    }

    // =========================================================================
    // SMS-utskick via SmsManager
    // =========================================================================

    private fun sendSmsAlerts(context: Context, prefs: android.content.SharedPreferences) {
        // SMS is opt-in: when the flag is absent or false, no message is sent, even if numbers are
        // stored.
        val smsEnabled = prefs.getBoolean("flutter.alarm_sms_enabled", false)
        if (!smsEnabled) return

        val defaultNickname = Texts.localized(context, "Ensamarbetare", "Lone worker")
        // The localized fallback covers both a missing key and a stored null.
        val nickname = prefs.getString("flutter.nickname", defaultNickname) ?: defaultNickname

        // Hämta senaste position från appens SharedPrefs
        val lat = prefs.getString("flutter.last_native_lat", "0.0")?.toDoubleOrNull() ?: 0.0
        // A missing or non-numeric coordinate becomes 0.0, so the message always ends with a
        // position.
        val lng = prefs.getString("flutter.last_native_lng", "0.0")?.toDoubleOrNull() ?: 0.0

        val msg = Texts.localized(
            context,
            "LARM från $nickname! Ensamarbetslarmet har utlösts och personen har inte kvitterat. ",
            "ALARM from $nickname! The lone worker alarm has been triggered and the person has not acknowledged. ",
        ) + Texts.localized(context, "Senaste position: ", "Last known position: ") +
            "https://maps.google.com/?q=$lat,$lng"

        // Up to three recipients. A slot counts only when its send flag is true and its number is
        // non-null and not blank. Example: send1 true with a blank number and send3 true with a
        // number yields a single recipient.
        val recipients = listOf(
            if (prefs.getBoolean("flutter.alarm_sms_send1", false))
                prefs.getString("flutter.alarm_sms_num1", null) else null,
            if (prefs.getBoolean("flutter.alarm_sms_send2", false))
                prefs.getString("flutter.alarm_sms_num2", null) else null,
            if (prefs.getBoolean("flutter.alarm_sms_send3", false))
                prefs.getString("flutter.alarm_sms_num3", null) else null,
        ).filterNotNull().filter { it.isNotBlank() }

        val smsManager = context.getSystemService(SmsManager::class.java)

        for (number in recipients) {
            // Each number is tried on its own, so a failure for one is logged and the loop goes on
            // to the next.
            try {
                @Suppress("DEPRECATION")
                smsManager?.sendTextMessage(number, null, msg, null, null)
                Log.i(TAG, "SMS skickat till $number")
            } catch (e: Exception) {
                Log.e(TAG, "SMS-fel till $number: $e")
                // Fortsätt med nästa nummer
            }
        }
    }

    // =========================================================================
    // Notifikation
    // =========================================================================

    private fun showAlarmNotification(context: Context, isWarning: Boolean) {
        // The channel must exist before the notification is posted on it.
        LoneWorkerAlarms.ensureNotificationChannel(context)

        // Only the exact code "en" selects English; a missing key or any other code gives the
        // Swedish texts.
        val isEnglishContext = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getString("flutter.language_code", "sv") == "en"
        val title = if (isWarning) {
            if (isEnglishContext) "Lone worker alarm!" else "Ensamarbetslarm!"
        } else {
            if (isEnglishContext) "Lone worker alarm TRIGGERED!" else "Ensamarbetslarm UTLÖST!"
        }
        val body = if (isWarning) {
            if (isEnglishContext) "Acknowledge within 60 seconds to avoid triggering the alarm."
            else "Kvittera inom 60 sekunder för att inte utlösa larmet."
        } else {
            if (isEnglishContext) "The alarm has been sent to contacts and group members."
            else "Larm har skickats till kontakter och gruppmedlemmar."
        }

        // Intent som öppnar appen när notifikationen trycks
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update one
        // PendingIntent. If the package has no launch intent, an empty Intent is used instead.
        val pendingIntent = PendingIntent.getActivity(
            context, 0,
            launchIntent ?: Intent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "lw_alarm_v4"
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_bg_service_small)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
            .setFullScreenIntent(pendingIntent, true)  // Visa på låst skärm även
            .setVibrate(longArrayOf(0, 500, 200, 500, 200, 500))
            .setOngoing(true)
            .setAutoCancel(false)                       // Ligger kvar tills manuellt kvittering
            .build()

        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled.
        // setOngoing(true) and setAutoCancel(false) also keep it in place after a tap.
        notification.flags = notification.flags or Notification.FLAG_INSISTENT  // Ljud upprepas

        val nm = context.getSystemService(NotificationManager::class.java)
        nm!!.notify(NOTIF_ID_TRIGGERED, notification)
    }
}
