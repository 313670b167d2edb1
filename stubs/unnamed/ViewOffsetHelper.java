// Stand-in for com.google.android.material.appbar.ViewOffsetHelper (Material, served, but not under
// the names app code calls): keeps a view offset from the position it was laid out at
// (layoutTop/layoutLeft) by offsetTop and offsetLeft.
package unnamed;

import android.view.View;

public class ViewOffsetHelper {
    public final View view;
    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        view.offsetTopAndBottom(offsetTop - (view.getTop() - layoutTop));
        view.offsetLeftAndRight(offsetLeft - (view.getLeft() - layoutLeft));
    }
}
