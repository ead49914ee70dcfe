/*
 * Takes the drawable and ring it is registered for but keeps neither, so every animator callback
 * is the adapter's no-op.
 */
package app.progress;

import android.animation.AnimatorListenerAdapter;

/**
 * The cycle listener that CircularProgressDrawable registers; nothing shows that drawable, so it does nothing.
 */
public class ProgressAnimatorListener extends AnimatorListenerAdapter {

    public ProgressAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.Ring ring) {
    }
}
