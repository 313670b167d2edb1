/*
 * Records the last scroll deltas of a RecyclerHost. When a fling settles to idle at an edge, it
 * hands the remaining fling velocity to the host's EdgeEffectHelper. onScrolled stores dx and dy.
 * onScrollStateChanged acts only on the change from state 2 (settling) to 0 (idle). The over-fling
 * then runs only if no scrollAnimator is running, the list is at an edge along each axis it
 * scrolls, the last delta on that axis was non-zero, and overFlingEnabled is set.
 */
package unnamed;

import android.animation.Animator;
import android.util.Log;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.widget.FamilyBodyRecyclerView;

public final class ScrollStateListener extends ScrollListenerBase {
    public final RecyclerHost recyclerView;
    public int scrollState = 0;
    public int lastDx = 0;
    public int lastDy = 0;

    public ScrollStateListener(FamilyBodyRecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView view, int newState) {
        RecyclerHost instance = this.recyclerView;
        instance.canScrollVertically(-1);
        int oldState = scrollState;
        scrollState = newState;
        if (oldState == 2 && newState == 0) {
            Animator anim = instance.scrollAnimator;
            if (anim != null && anim.isRunning()) {
                return;
            }
            LayoutAxis lm = instance.getLayoutManager();
            if (lm == null) {
                Log.e("HwRecyclerView", "onScrollStateChanged: call getLayoutManager failed");
                return;
            }

            boolean e = lm.canScrollVertically();
            int defaultDownVelocity = 1;
            if (e) {
                // Continues only when the list cannot scroll in one of the two directions, meaning
                // it sits at an edge. In the middle of the list, or when the last dy was 0, it
                // returns without effect.
                e = instance.canScrollVertically(defaultDownVelocity) && instance.canScrollVertically(-defaultDownVelocity) ? false : true;
                if (!e || lastDy == 0) {
                    return;
                }
            }
            if (lm.canScrollHorizontally()) {
                e = instance.canScrollHorizontally(defaultDownVelocity) && instance.canScrollHorizontally(-defaultDownVelocity) ? false : true;
                if (!e || lastDx == 0) {
                    return;
                }
            }
            OverScroller overScroller = RecyclerHost.getOverScroller(instance);
            if (overScroller == null) {
                return;
            }
            int currDX = lastDx;
            int currDY = lastDy;
            if (instance.overFlingEnabled) {
                float currVelocity = overScroller.getCurrVelocity();
                if (Float.isNaN(currVelocity)) return;
                LayoutAxis layoutManagerChecked = instance.getLayoutManager();
                if (layoutManagerChecked == null) {
                    Log.e("HwRecyclerView", "startOverFling: call getLayoutManager failed");
                    return;
                }
                if (layoutManagerChecked.canScrollHorizontally()) {
                    EdgeEffectHelper edgeEffectHelper = instance.edgeEffectHelper;
                    // The sign of the velocity follows the last delta and is then negated for
                    // startFling. For example, a last dx of -12 with speed 300 passes 300 for axis
                    // 0. The OverScroller is aborted afterwards so the list stops moving while the
                    // edge effect plays.
                    if (currDX < 0) currVelocity = -currVelocity;
                    edgeEffectHelper.startFling(0, -currVelocity);
                    overScroller.abortAnimation();
                }
                if (layoutManagerChecked.canScrollVertically()) {
                    EdgeEffectHelper edgeEffectHelper = instance.edgeEffectHelper;
                    if (currDY < 0) currVelocity = -currVelocity;
                    edgeEffectHelper.startFling(1, -currVelocity);
                    overScroller.abortAnimation();
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        lastDx = dx;
        lastDy = dy;
        RecyclerView instance = this.recyclerView;
        instance.getLayoutManager();
    }
}
