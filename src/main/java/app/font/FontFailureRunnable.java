/*
 * Runnable that reports a font load failure: it reads the FontCallback from the holder, which must
 * be a FontResultCallbackHolder, and calls onFontRetrievalFailed with the stored result code if
 * that callback is set.
 */
package app.font;

import androidx.core.content.res.ResourcesCompat.FontCallback;
import typeface.TypefaceHelper.FontResultCallbackHolder;

public class FontFailureRunnable implements Runnable {
    public final FontResultHolder holder;
    public final int resultCode;

    public FontFailureRunnable(FontCallbackPoster callback, FontResultHolder holder, int resultCode) {
        this.holder = holder;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        FontCallback resultCallback = ((FontResultCallbackHolder) holder).callback;
        if (resultCallback != null) {
            resultCallback.onFontRetrievalFailed(resultCode);
        }
    }
}
