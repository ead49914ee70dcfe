package typeface;

import androidx.core.content.res.ResourcesCompat;

import app.font.FontResultHolder;

/**
 * Stand-in for androidx.core's TypefaceCompat callback holder as app.font uses it: a font result
 * holder that carries the callback to tell.
 */
public final class TypefaceHelper {

    public static class FontResultCallbackHolder extends FontResultHolder {
        public ResourcesCompat.FontCallback callback;
    }
}
