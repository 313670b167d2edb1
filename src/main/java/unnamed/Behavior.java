/*
 * Abstract base for per-child callbacks of a CoordinatorLayout, covering measuring, touch, nested
 * scrolling, state saving and rectangle requests. Every hook except onMeasure has a default that
 * does nothing or returns false, so a subclass overrides only the events it needs.
 */
package unnamed;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class Behavior {

    public Behavior() {
    }

    public Behavior(int i) {
    }

    public boolean blocksTouch(View view) {
        return false;
    }

    public void onAttachedLayoutParams(LayoutParamsHolder layoutParamsHolder) {
    }

    public boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view) {
        return false;
    }

    public abstract boolean onMeasure(CoordinatorLayout parent, View child, int parentWidthMeasureSpec);

    public void onReset() {
    }

    public boolean onInterceptTouch(CoordinatorLayout coordinatorLayout, View view,
                                    MotionEvent motionEvent) {
        return false;
    }

    public void onDetached(View view) {
    }

    public boolean isNestedScrollable(View view) {
        return false;
    }

    public void onNestedPreScroll(View view, View target, int i, int[] consumed, int i2) {
    }

    /**
     * Adds the given offsets to the consumed pair.
     */
    public void onNestedScrollConsumed(CoordinatorLayout coordinatorLayout, View view, int i,
                                       int i2, int i3, int[] consumed) {
        // Adds to the existing values instead of overwriting them, so consumption recorded earlier
        // is kept. For example, consumed {0, 5} with i2 3 and i3 4 becomes {3, 9}. The array must
        // hold at least two elements.
        consumed[0] = consumed[0] + i2;
        consumed[1] = consumed[1] + i3;
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View view) {
    }

    public void onRestoreState(View view, Parcelable parcelable) {
    }

    public boolean onRequestRectangle(View view, View target) {
        return false;
    }

    public Parcelable onSaveState(View view) {
        // Returns the shared empty state, so a behavior that saves nothing still returns a
        // non-null Parcelable.
        return View.BaseSavedState.EMPTY_STATE;
    }

    public boolean onStartNestedScroll(View view, int i, int i2) {
        return false;
    }

    public void onNestedScrollAccepted(View view, View target, int i) {
    }

    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return false;
    }
}
