/*
 * Runnable that delivers a loaded Typeface: it takes the FontCallback from the holder, casting the
 * holder to FontResultCallbackHolder, and calls onFontRetrieved with the stored typeface, doing
 * nothing when no callback is set.
 */
package app.font;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat.FontCallback;
import typeface.TypefaceHelper.FontResultCallbackHolder;

public class TypefaceCallbackRunnable implements Runnable {
    public final FontResultHolder holder;
    public final Typeface typeface;

    public TypefaceCallbackRunnable(FontCallbackPoster callback, FontResultHolder holder, Typeface typeface) {
        this.holder = holder;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        FontCallback resultCallback = ((FontResultCallbackHolder) holder).callback;
        if (resultCallback != null) {
            resultCallback.onFontRetrieved(typeface);
        }
    }
}
