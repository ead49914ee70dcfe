package typeface;

import app.font.FontResultHolder;
import resources.ResourceFonts;

/**
 * Stand-in for androidx.core's TypefaceCompat callback holder as app.font uses it: a font result
 * holder that carries the callback to tell.
 */
public final class TypefaceHelper {

    public static class FontResultCallbackHolder extends FontResultHolder {
        public ResourceFonts.FontResultCallback callback;
    }
}
