package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import se.taltazo.geoharbor.location.MotionEngine;

/** Receivers by kind; kind 1 is MotionEngine's PROVIDERS_CHANGED listener. */
public final class ProviderChangeReceiver extends BroadcastReceiver {
    public final MotionEngine engine;

    public ProviderChangeReceiver(MotionEngine engine, int kind) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // kind 1: the GPS switch is logged and shown in the notification (updateGpsState), and the
        // location request is applied again.
        LocationManager lm = engine.locationManager;
        if (!MotionEngine.running || lm == null) return;
        boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.d("MotionEngine", "PROVIDERS_CHANGED: GPS " + (enabled ? "på" : "av"));
        engine.updateGpsState(enabled);
        engine.updateLocationUpdates();
    }
}
