/*
 * Returns base offset by fraction times (to - from); fraction 0 gives base.
 */
package util;

/**
 * Stand-in for the interpolation helper that app.progress uses: (to - from) * fraction + base.
 */
public final class Lerp {

    public static float interpolate(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
