/*
 * Registers the app's platform channels when the activity is created and holds state their
 * handlers read: the tone generator, a pending share and the messenger. onCreate builds one
 * DartMessenger, gives each name in METHOD_GROUPS a MethodChannelHandler with that index as its
 * group, then sets up the compass, connectivity and location channels. Share intents are taken
 * both at creation and in onNewIntent. onDestroy unregisters the connectivity receiver and
 * releases the tone generator.
 */
package se.taltazo.geoharbor;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.camera.CameraCallbackAdapter;
import app.connectivity.ConnectivityStreamHandler;
import app.location.LocationPoster;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;

import heading.CompassStreamHandler;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import platform.channel.MethodChannelHandler;

/**
 * What the host launches. It registers the app's channels on the messenger, whose Dart side a
 * caller plays (the Flutter engine and Dart code are not part of this program).
 */
public class MainActivity extends Activity {
    /** Method channels of MethodChannelHandler's groups 0..4. */
    public static final String BEEP = "geoharbor/beep";
    public static final String UPDATE = "geoharbor/update";
    public static final String GPS = "geoharbor/gps";
    public static final String SHARE = "geoharbor/share";
    public static final String ALARMS = "geoharbor/alarms";
    /** Event channels, and the connectivity "check" method channel. */
    public static final String COMPASS = "geoharbor/compass";
    public static final String CONNECTIVITY = "geoharbor/connectivity";
    public static final String CONNECTIVITY_STATUS = "geoharbor/connectivity_status";
    public static final String LOCATION = "geoharbor/location";
    /**
     * Order matters: each name's index here is the group number handed to MethodChannelHandler, so
     * reordering changes which group answers a channel.
     */
    public static final String[] METHOD_GROUPS = {BEEP, UPDATE, GPS, SHARE, ALARMS};

    /**
     * Stays null when ToneGenerator construction fails; onDestroy checks for that before releasing
     * it.
     */
    public ToneGenerator toneGenerator;
    /** The share not yet fetched by getInitialShare: {type: text, text} or {type: file, uri, mimeType}. */
    public Object pendingShare;
    public DartMessenger messenger;
    private ConnectivityStreamHandler connectivityHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // ToneGenerator's constructor can throw RuntimeException; the activity then carries on
            // without a tone generator. Volume 100 is the top of ToneGenerator's 0..100 range.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
        } catch (RuntimeException e) {
            Log.w("MainActivity", "Ingen tongenerator: " + e);
        }
        // The launch intent's share is only stored in pendingShare here, so it is kept even though
        // no channel exists yet.
        takeShare(getIntent());

        messenger = new DartMessenger();
        // i runs 0..4, one group per channel name.
        for (int i = 0; i < METHOD_GROUPS.length; i++) {
            new MethodChannel(messenger, METHOD_GROUPS[i]).setMethodCallHandler(new MethodChannelHandler(this, i));
        }
        new EventChannel(messenger, COMPASS).setStreamHandler(new CompassStreamHandler(this));

        // The adapter holding the ConnectivityManager feeds the stream; a second adapter around it
        // answers "check".
        CameraCallbackAdapter managerHolder = new CameraCallbackAdapter(26, getSystemService(ConnectivityManager.class));
        // A single object serves as both the CONNECTIVITY_ACTION receiver and the event stream
        // handler, so broadcasts reach the object that holds the stream.
        connectivityHandler = new ConnectivityStreamHandler(managerHolder);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver.
        registerReceiver(connectivityHandler, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED);
        new EventChannel(messenger, CONNECTIVITY_STATUS).setStreamHandler(connectivityHandler);
        new MethodChannel(messenger, CONNECTIVITY).setMethodCallHandler(new CameraCallbackAdapter(27, managerHolder));

        new EventChannel(messenger, LOCATION).setStreamHandler(new StreamHandler() {
            @Override
            public void onListen(Object arguments, EventSink events) {
                // The sink is kept in a static field, so a new listener replaces the previous one;
                // onCancel clears it so no events go to a cancelled sink.
                LocationPoster.listener = events;
            }

            @Override
            public void onCancel(Object arguments) {
                LocationPoster.listener = null;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launch intent.
        setIntent(intent);
        // A newer share replaces any pendingShare not yet fetched.
        takeShare(intent);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the stream is cancelled, so no broadcast arrives
        // after the cancel.
        unregisterReceiver(connectivityHandler);
        connectivityHandler.onCancel(null);
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroy();
    }

    /** Keeps shared text, or a shared file's URI, for getInitialShare. */
    private void takeShare(Intent intent) {
        // Intents other than ACTION_SEND, such as a plain launch, leave pendingShare unchanged.
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) {
            return;
        }
        Map<String, Object> share = new HashMap<>();
        // A stream wins over text: an intent carrying both a file and EXTRA_TEXT gives type file,
        // and its text is not kept.
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM); // the typed form needs API 33
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (stream != null) {
            share.put("type", "file");
            share.put("uri", stream.toString());
            share.put("mimeType", intent.getType());
        } else if (text != null) {
            share.put("type", "text");
            share.put("text", text);
        } else {
            // With neither extra present, pendingShare keeps its previous value.
            return;
        }
        pendingShare = share;
    }
}
