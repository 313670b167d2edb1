/*
 * Runnable whose type code chooses its work: type 0 hands the stored duration to a utility target.
 * Type 2, set by the recycler view constructors, drives repeated auto-scrolling in which duration
 * is the pixel step per frame.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

public final class DelayedActionRunnable implements Runnable {

    public int duration;
    public final Object target;
    public int type;

    public DelayedActionRunnable(int duration, int type, Object target) {
        this.type = type;
        this.target = target;
        this.duration = duration;
    }

    /**
     * duration stays 0 here, so scrolling moves nothing until a caller sets it.
     */
    public DelayedActionRunnable(BaseRecyclerView recyclerView) {
        this.type = 2;
        this.target = recyclerView;
    }

    public DelayedActionRunnable(BaseRecyclerView recyclerView, int flag) {
        this(recyclerView);
    }

    public final void cancel() {
        ((BaseRecyclerView) this.target).removeCallbacks(this);
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((HandoffUtils) this.target).runDelayed(this.duration);
                break;
            case 1:
                PendingAction pendingAction = (PendingAction) this.target;
                throw null;
            default:
                BaseRecyclerView recyclerView = (BaseRecyclerView) this.target;
                MultipleChoiceHelper helper = recyclerView.multipleChoiceHelper;
                // When fixed-state multiple choice is active, the selection is extended to the
                // last touch point before each scroll step.
                if (helper != null && helper.useFixedState) {
                    helper.selectViewAt(recyclerView.lastX, recyclerView.lastY, recyclerView.isTouch);
                }
                recyclerView.smoothScrollBy(0, this.duration, new LinearInterpolator(), false);
                // Re-posting itself keeps the scroll going every animation frame until cancel
                // removes the callback.
                recyclerView.postOnAnimation(this);
                break;
        }

    }
}
