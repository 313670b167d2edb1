// Stand-in for an AndroidX interpolator Material's AnimationUtils shares (served, but not under the
// names app code calls): the platform anticipate curve (backs up, then flings forward).
package unnamed;

import android.view.animation.AnticipateInterpolator;

public class AnticipateInterpolatorCompat extends AnticipateInterpolator {
    public AnticipateInterpolatorCompat() {
        super();
    }
}
