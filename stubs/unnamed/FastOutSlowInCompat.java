// Stand-in for androidx.interpolator.view.animation.FastOutSlowInInterpolator (AndroidX, served,
// but not under the names app code calls): the Material standard curve, cubic Bezier (0.4, 0) (0.2,
// 1).
package unnamed;

import android.view.animation.PathInterpolator;

public class FastOutSlowInCompat extends PathInterpolator {
    public FastOutSlowInCompat() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
