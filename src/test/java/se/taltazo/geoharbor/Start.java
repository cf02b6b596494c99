/*
 * Launches MainActivity once under Robolectric and prints, rather than asserts, what each channel
 * answers. It runs a fixed series of method calls, then opens the three event streams together and
 * posts a single location fix into them. call idles the main looper before printing so that
 * answers posted there are filled in. The streams are cancelled at the end.
 */
package se.taltazo.geoharbor;

import static org.robolectric.Shadows.shadowOf;
import static se.taltazo.geoharbor.MainActivity.*;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import app.location.LocationPoster;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.dart.EventLog;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric, plays the Dart side on each channel and
 * prints what it answers. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Set from the launched activity in start and used by call; null before that.
     */
    DartMessenger m;

    void call(String channel, String method, Object args) {
        Object answer = m.invokeMethod(channel, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        // Each line shows the channel, the method, any arguments and the answer's toString.
        System.out.println("[start] " + channel + " " + method + (args != null ? " " + args : "") + " -> " + answer);
    }

    @Test
    public void start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Möt vid stugan")).setup().get();
        m = a.messenger;
        // Reports whether setup created the tone generator.
        System.out.println("[start] MainActivity launched; tone generator " + (a.toneGenerator != null ? "ready" : "missing"));
        call(BEEP, "playBeep", Map.of("duration", 200));
        call(UPDATE, "canInstall", null);
        call(GPS, "getMode", null);
        call(SHARE, "getInitialShare", null);
        call(ALARMS, "canScheduleExactAlarms", null);
        call(CONNECTIVITY, "check", null);
        EventLog compass = m.listen(COMPASS, null);
        EventLog net = m.listen(CONNECTIVITY_STATUS, null);
        // All three streams are open before the fix is posted, so the location log can receive it
        // on the next idle.
        EventLog location = m.listen(LOCATION, null);
        Location fix = new Location("gps");
        fix.setLatitude(57.7089);
        fix.setLongitude(11.9746);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        LocationPoster.postLocation(fix, "moving");
        shadowOf(Looper.getMainLooper()).idle();
        // Prints each stream's listen answer next to its log, so a refused listen appears beside
        // its empty event list.
        System.out.println("[start] " + COMPASS + " listen -> " + compass.listenAnswer + "; " + compass);
        System.out.println("[start] " + CONNECTIVITY_STATUS + " listen -> " + net.listenAnswer + "; " + net);
        System.out.println("[start] " + LOCATION + " listen -> " + location.listenAnswer + "; " + location);
        for (String ch : new String[] {COMPASS, CONNECTIVITY_STATUS, LOCATION}) {
            m.cancel(ch, null);
        }
        System.out.println("[start] streams cancelled");
    }
}
