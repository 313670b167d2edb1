/*
 * Tracks a vertical drag on a view inside a CoordinatorLayout. onInterceptTouch decides when a
 * move has gone past the touch slop, and onTouchEvent follows the active pointer, moves to another
 * pointer when one lifts and resets on up or cancel. Both methods share the active pointer id, the
 * last Y position, the dragging flag and a VelocityTracker, which is fed each event while it
 * exists.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class SwipeDismissBehavior2 extends ViewOffsetBehavior {
    /**
     * -1 means no pointer is being tracked.
     */
    public int activePointerId = -1;

    public boolean dragging;

    public int lastMotionY;

    /**
     * Stays -1 until the first intercept call loads the scaled touch slop from ViewConfiguration.
     */
    public int touchSlop = -1;

    public VelocityTracker velocityTracker;

    public SwipeDismissBehavior2() {}

    public SwipeDismissBehavior2(int mode) {
        // The argument is ignored, and the superclass always receives 0.
        super(0);
    }

    @Override
    public final boolean onInterceptTouch(CoordinatorLayout layout, View view, MotionEvent event) {
        if (this.touchSlop < 0)
            this.touchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        boolean intercepted = false;
        // Action 2 is ACTION_MOVE; a move is taken over only while dragging and only if the active
        // pointer still exists and moved more than the slop, for example 10 px against a slop of
        // 8.
        if (event.getActionMasked() == 2) {
            boolean bool;
            if (this.dragging) {
                bool = true;
            } else {
                bool = false;
            }
            if (bool) {
                int i = this.activePointerId;
                if (i == -1)
                    return intercepted;
                i = event.findPointerIndex(i);
                if (i == -1)
                    return intercepted;
                int j = (int)event.getY(i);
                if (Math.abs(j - this.lastMotionY) > this.touchSlop) {
                    this.lastMotionY = j;
                    return true;
                }
            }
        }
        // Any action other than ACTION_DOWN (0) that is not taken over is fed to the tracker, and
        // the method returns false.
        if (event.getActionMasked() != 0) {
            VelocityTracker tracker = this.velocityTracker;
            if (tracker != null)
                tracker.addMovement(event);
            return false;
        }
        this.activePointerId = -1;
        event.getX();
        event.getY();
        StringUtils.checkNotNull(view);
        throw null;
    }

    @Override
    public final boolean onTouchEvent(View view, MotionEvent event) {
        int i = event.getActionMasked();
        int j = 1;
        switch (i) {
            case 2:
                i = event.findPointerIndex(this.activePointerId);
                if (i != -1) {
                    this.lastMotionY = (int)event.getY(i);
                    StringUtils.checkNotNull(view);
                    throw null;
                }
                return false;
            // Action 6 is ACTION_POINTER_UP: if the lifted pointer is at index 0, tracking moves
            // to index 1, otherwise to index 0; Y is rounded by adding 0.5 before the int cast.
            case 6:
                if (event.getActionIndex() != 0)
                    j = 0;
                this.activePointerId = event.getPointerId(j);
                this.lastMotionY = (int)((event.getY(j)) + 0.5F);
                break;
            case 1:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    this.velocityTracker.getYVelocity(this.activePointerId);
                    StringUtils.checkNotNull(view);
                    throw null;
                }
                // fall through: reset the drag state when there is no tracker
            case 3: {
                // ACTION_CANCEL, or ACTION_UP without a tracker, ends the drag and releases the
                // tracker.
                this.dragging = false;
                this.activePointerId = -1;
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            }
            default:
                break;
        }
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null)
            tracker.addMovement(event);
        // Reports whether a drag is still in progress after this event.
        return this.dragging;
    }
}
