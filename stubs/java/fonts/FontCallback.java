/* Stand-in for androidx.core's ResourcesCompat.FontCallback: onFontLoaded is onFontRetrieved. */
package fonts;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
