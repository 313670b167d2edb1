// Stand-in for an AndroidX interpolator Material's AnimationUtils shares (served, but not under the
// names app code calls): a cubic deceleration, 1 - (1 - t)^3 (the platform curve with factor 1.5).
package unnamed;

import android.view.animation.DecelerateInterpolator;

public class DecelerateInterpolatorCompat extends DecelerateInterpolator {
    public DecelerateInterpolatorCompat() {
        super(1.5f);
    }
}
