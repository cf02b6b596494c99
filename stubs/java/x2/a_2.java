/* Stand-in for WindowManager's WindowBackend under its shrunk name: a registers a layout-change callback for an activity, b unregisters it. */
package x2;

import android.app.Activity;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public interface a_2 {
    void a(Activity activity, Executor executor, Consumer<Object> callback);

    void b(Consumer<Object> callback);
}
