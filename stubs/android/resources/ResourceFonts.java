package resources;

import android.graphics.Typeface;

/**
 * Stand-in for androidx.core's ResourcesCompat font callback as app.font uses it.
 */
public final class ResourceFonts {

    public interface FontResultCallback {
        void onTypefaceReady(Typeface typeface);

        void onLoadFailed(int reason);
    }
}
