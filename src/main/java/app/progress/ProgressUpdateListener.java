package app.progress;

import android.animation.ValueAnimator;

/**
 * Moves a CircularProgressDrawable's ring to each animation frame and redraws it.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressDrawable drawable;
    public final CircularProgressDrawable.Ring ring;

    public ProgressUpdateListener(CircularProgressDrawable drawable, CircularProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        drawable.updateColor(progress, ring);
        drawable.setAnimationProgress(progress, ring, false);
        drawable.invalidateSelf();
    }
}
