// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams (AndroidX, served,
// but not under the names app code calls): child layout parameters that may carry a behavior.
package unnamed;

import android.view.ViewGroup;

public class LayoutParamsHolder extends ViewGroup.MarginLayoutParams {
    public Object behavior;

    public LayoutParamsHolder(int width, int height) {
        super(width, height);
    }
}
