// Stand-in for an AndroidX interpolator Material's AnimationUtils shares (not on Maven Central): the
// platform anticipate curve (backs up, then flings forward).
package unnamed;

import android.view.animation.AnticipateInterpolator;

public class AnticipateInterpolatorCompat extends AnticipateInterpolator {
    public AnticipateInterpolatorCompat() {
        super();
    }
}
