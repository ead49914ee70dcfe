package app.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts each new cycle of a CircularProgressDrawable from where the last one ended, on the next
 * colour.
 */
public class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final CircularProgressDrawable drawable;
    public final CircularProgressDrawable.Ring ring;

    public ProgressAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        drawable.setAnimationProgress(1.0f, ring, true);
        ring.previousStartTrim = ring.startTrim;
        ring.previousEndTrim = ring.endTrim;
        ring.previousRotation = ring.rotation;
        ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);
        if (drawable.restarting) {
            drawable.restarting = false;
            animation.setDuration(1332L);
        } else {
            drawable.rotationOffset += 1.0f;
        }
    }
}
