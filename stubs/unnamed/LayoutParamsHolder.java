// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams (AndroidX, not on
// Maven Central): child layout parameters that may carry a behavior.
package unnamed;

import android.view.ViewGroup;

public class LayoutParamsHolder extends ViewGroup.MarginLayoutParams {
    public Object behavior;

    public LayoutParamsHolder(int width, int height) {
        super(width, height);
    }
}
