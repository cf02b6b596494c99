package notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Posts notifications through NotificationManagerCompat. */
public final class NotificationPoster {
    private final NotificationManagerCompat manager;

    public NotificationPoster(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    /** Replaces any notification already shown under the same tag and id; throws SecurityException when posting is not permitted. */
    @SuppressWarnings("MissingPermission")
    public void notify(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
