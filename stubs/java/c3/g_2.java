/* Stand-in for a Flutter plugin's host API under its shrunk name: m is the dispatcher its calls run on, a hands the Intent built from a call to Android as a service start. */
package c3;

import android.content.Context;
import android.content.Intent;
import kotlinx.coroutines.CoroutineDispatcher;

public final class g_2 {
    public final Context context;
    public final CoroutineDispatcher m;

    public g_2(Context context, CoroutineDispatcher dispatcher) {
        this.context = context;
        this.m = dispatcher;
    }

    public static void a(g_2 api, Intent intent) {
        api.context.startService(intent);
    }
}
