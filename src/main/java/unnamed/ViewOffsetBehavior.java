/*
 * CoordinatorLayout behavior that lets the parent lay out the child, then reapplies stored offsets
 * through a lazily created ViewOffsetHelper.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends Behavior {
    public ViewOffsetHelper offsetHelper;

    public int pendingOffset = 0;

    public ViewOffsetBehavior() {}

    /**
     * The int argument is ignored and 0 is passed on.
     */
    public ViewOffsetBehavior(int obj) {
        super(0);
    }

    @Override
    public boolean onMeasure(CoordinatorLayout coordinatorLayout, View view, int flags) {
        layoutChild(coordinatorLayout, view, flags);

        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(view);
        }

        // remember the laid-out position, then reapply the current offsets
        View helperView = offsetHelper.view;
        offsetHelper.layoutTop = helperView.getTop();
        offsetHelper.layoutLeft = helperView.getLeft();
        offsetHelper.applyOffsets();

        // A pending top offset is applied once and then cleared, so 0 means none; pendingOffset
        // −40 sets offsetTop to −40 right after layout.
        if (pendingOffset != 0) {
            if (offsetHelper.offsetTop != pendingOffset) {
                offsetHelper.offsetTop = pendingOffset;
                offsetHelper.applyOffsets();
            }
            pendingOffset = 0;
        }

        return true;
    }

    public void layoutChild(CoordinatorLayout layout, View child, int layoutDirection) {
        layout.onLayoutChild(child, layoutDirection);
    }

}
