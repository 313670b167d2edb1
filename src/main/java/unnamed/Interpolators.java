/*
 * Shared interpolator instances created once when the class loads, so animations can reuse them
 * instead of each creating its own.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

public abstract class Interpolators {

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final AnticipateInterpolatorCompat anticipateInterpolator = new AnticipateInterpolatorCompat();

    public static final DecelerateInterpolatorCompat decelerateCubicInterpolator = new DecelerateInterpolatorCompat();

    public static final FastOutSlowInCompat fastOutSlowInInterpolator = new FastOutSlowInCompat();
}
