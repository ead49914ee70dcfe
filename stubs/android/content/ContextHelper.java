package content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the androidx.core ContextCompat internals that LoadingDialog names: its lock
 * object and its drawable loader.
 */
public final class ContextHelper {
    public static final Object LOCK = new Object();

    public static final class DrawableLoader {
        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
