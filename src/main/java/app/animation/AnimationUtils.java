/*
 * Stateless animation helpers: shared interpolator instances plus linear blending of floats and
 * ints. interpolateClamped turns a value into its fraction of a source range and passes that
 * fraction to lerp.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class AnimationUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutLinearInInterpolator easeInInterpolator =
            new FastOutLinearInInterpolator();
    public static final LinearOutSlowInInterpolator easeOutInterpolator = new LinearOutSlowInInterpolator();
    public static final FastOutSlowInInterpolator easeInOutInterpolator =
            new FastOutSlowInInterpolator();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Fraction 0 gives startValue and 1 gives endValue, and values outside 0..1 extrapolate, e.g.
     * lerp(10, 20, 1.5f) is 10 + 1.5 * 10 = 25.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return startValue + fraction * (endValue - startValue);
    }

    public static float interpolateClamped(
            float startValue, float endValue, float rangeStart, float rangeEnd, float value) {
        // Clamping both ends first means a zero-width range (rangeStart equal to rangeEnd) returns
        // before the division below for ordinary values.
        if (value <= rangeStart) {
            return startValue;
        }
        if (value >= rangeEnd) {
            return endValue;
        }

        // E.g. range 0..100 with value 25 gives frac 0.25, so blending 10 to 20 yields 12.5.
        float frac = (value - rangeStart) / (rangeEnd - rangeStart);
        return lerp(startValue, endValue, frac);
    }

    /**
     * The fraction comes second here, unlike lerp. The rounded difference is added, e.g.
     * lerpInt(0, 0.5f, 3) is 0 + round(1.5) = 2.
     */
    public static int lerpInt(int startValue, float fraction, int endValue) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
