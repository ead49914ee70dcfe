package anim;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Stand-in for the material (fast out, slow in) interpolator as app.progress uses it; the curve
 * is the served FastOutSlowInInterpolator.
 */
public class MaterialInterpolator extends FastOutSlowInInterpolator implements TrimInterpolator {
}
