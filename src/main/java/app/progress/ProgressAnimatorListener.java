package app.progress;

import android.animation.AnimatorListenerAdapter;

/**
 * The cycle listener that CircularProgressDrawable registers; no job shows that drawable, so it does nothing.
 */
public class ProgressAnimatorListener extends AnimatorListenerAdapter {

    public ProgressAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.Ring ring) {
    }
}
