package anim;

import android.view.animation.Interpolator;

/**
 * Stand-in for androidx.interpolator's table-driven interpolator base as app.progress uses it.
 */
public interface TrimInterpolator extends Interpolator {
}
