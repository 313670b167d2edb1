/*
 * Hierarchy-change listener for a CoordinatorLayout that passes child additions and removals on to
 * the listener held in the layout's field q, when one is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorChildListener implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout layout;

    public CoordinatorChildListener(CoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        ViewGroup.OnHierarchyChangeListener q = layout.q;
        if (q != null) {
            q.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        CoordinatorLayout lay = layout;
        // The layout's p is called with 2 before the removal is forwarded, so this call happens
        // even when q is null.
        lay.p(0x2);
        ViewGroup.OnHierarchyChangeListener q = lay.q;
        if (q != null) {
            q.onChildViewRemoved(parent, child);
        }
    }
}
