/*
 * Ignores every animation frame: the constructor keeps neither the drawable nor the ring, and
 * onAnimationUpdate has no body, so nothing is redrawn.
 */
package app.progress;

import android.animation.ValueAnimator;

/**
 * The frame listener that CircularProgressDrawable registers; nothing shows that drawable, so it does nothing.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public ProgressUpdateListener(CircularProgressDrawable drawable, CircularProgressDrawable.Ring ring) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
