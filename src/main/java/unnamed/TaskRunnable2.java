/*
 * Runnable that dispatches on kind to one of four target types. Kind 0 updates and invalidates an
 * AnimatedDrawable. Kind 1 runs one frame of a ListAutoScroller and reposts itself while scrolling
 * continues. Kind 2 sets a ListScroller's state to 0. Any other value asks the
 * StaggeredGridLayoutHelper's host for a new layout.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        Object target = this.target;
        switch (kind) {
            case 0x0:
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                drawable.update(true);
                drawable.invalidateSelf();
                return;
            case 0x1:
                ListAutoScroller autoScroller = (ListAutoScroller) target;
                if (autoScroller.animating) {
                    RampScroller scroller = autoScroller.scroller;
                    // After a reset the ramp is restarted: start and delta times become now, and a
                    // stopTime of -1 means no stop has been set, which keeps finished false below.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = now;
                        scroller.stopTime = -1L;
                        scroller.deltaTime = now;
                        scroller.stopValue = 0.5F;
                    }
                    // finished once the ramp-down after the stop time has elapsed
                    boolean finished = scroller.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration;
                    if (!finished && autoScroller.shouldAnimate()) {
                        View targetView = autoScroller.targetView;
                        // A pending cancel sends the target view an event with action 3
                        // (ACTION_CANCEL) and recycles it once the view has handled it.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancel = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                            targetView.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // A deltaTime of 0 means the ramp was never started, so no elapsed time
                        // can be measured.
                        if (scroller.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.getValueAt(currentTime);
                        long elapsed = currentTime - scroller.deltaTime;
                        scroller.deltaTime = currentTime;
                        // The factor 4v(1 - v) peaks at 1 when v is 0.5. For example, 16 ms
                        // elapsed with v 0.5 and targetVelocityY 2 scrolls the list by 32 pixels.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.targetVelocityY);
                        autoScroller.listView.scrollListBy(delta);
                        int[] ids = ViewHelper.ids;
                        // Reposting on the next animation frame keeps the loop going until the
                        // ramp finishes or shouldAnimate returns false, and either case clears
                        // animating.
                        targetView.postOnAnimation(this);
                    } else {
                        autoScroller.animating = false;
                    }
                }
                return;
            case 0x2:
                ListScroller lis = (ListScroller) target;
                lis.setState(0x0);
                return;
            default:
                StaggeredGridLayoutHelper svh = (StaggeredGridLayoutHelper) target;
                LayoutHost lh = svh.host;
                lh.requestLayout();
                return;
        }
    }
}
