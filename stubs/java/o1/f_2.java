/* Stand-in for androidx NotificationCompat.Builder under its shrunk name; a() builds through the real one. */
package o1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class f_2 {
    public final Context context;
    public final String channelId;
    /** Holds the small icon (F.icon), as the shrunk builder's notification template does. */
    public final Notification F = new Notification();
    public CharSequence e; // title
    public CharSequence f; // text
    public PendingIntent g; // content intent
    public int k; // priority
    public int z; // visibility
    public boolean G; // silent
    private int flags;

    public f_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** limitCharSequenceLength */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /** setFlag */
    public void c(int mask, boolean value) {
        flags = value ? flags | mask : flags & ~mask;
    }

    /** build */
    public Notification a() {
        Notification n = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(F.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setPriority(k)
                .setVisibility(z)
                .setSilent(G)
                .build();
        n.flags |= flags;
        return n;
    }
}
