/*
 * Forwards a drag that starts on a source view into a popup's list. onTouch has two modes. Before
 * forwarding, it posts two delayed runnables on ACTION_DOWN and starts forwarding once the pointer
 * leaves the view bounds plus touch slop, if the subclass agrees. While forwarding, it translates
 * each event into the list's coordinates and hands it to the list. Subclasses supply the popup;
 * detaching the view resets the state.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public ForwardingRunnable disallowIntercept;
    public ForwardingRunnable triggerLongPress;
    public boolean forwarding;
    public int activePointerId;
    public final int[] tmpLocation = new int[2];
    public final View sourceView;
    public final float scaledTouchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;

    public ForwardingTouchListener(View sourceView) {
        this.sourceView = sourceView;
        sourceView.setLongClickable(true);
        sourceView.addOnAttachStateChangeListener(this);
        scaledTouchSlop = ViewConfiguration.get(sourceView.getContext()).getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Midway between the tap and long-press timeouts: with 100 ms and 500 ms this is 300 ms.
        longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    /**
     * Removes both pending runnables, so neither fires after the gesture ends or forwarding
     * starts.
     */
    public final void clearCallbacks() {
        ForwardingRunnable triggerLongPress = this.triggerLongPress;
        View source = this.sourceView;
        if (triggerLongPress != null) {
            source.removeCallbacks(triggerLongPress);
        }
        ForwardingRunnable disallowIntercept = this.disallowIntercept;
        if (disallowIntercept != null) {
            source.removeCallbacks(disallowIntercept);
        }
    }

    public abstract ListPopup getPopup();

    public abstract boolean onForwardingStarted();

    /**
     * Dismisses a showing popup and returns true, which ends forwarding; an override returning
     * false keeps onTouch forwarding.
     */
    public boolean onForwardingStopped() {
        ShowablePopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean wasForwarding = this.forwarding;
        View source = this.sourceView;
        boolean keepForwarding;
        if (wasForwarding) {
            boolean handled = false;
            ShowablePopup popup = getPopup();
            if (popup != null && popup.isShowing()) {
                ForwardedListView listView = (ForwardedListView) popup.getListView();
                if (listView != null && listView.isShown()) {
                    // Translate the event from the source view's coordinates into the list's
                    MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(event);
                    // Adding the source's screen origin and subtracting the list's converts the
                    // position: a touch at (10, 10) in a source at (100, 200), over a list at (80,
                    // 400), arrives as (30, -190).
                    int[] location = this.tmpLocation;
                    source.getLocationOnScreen(location);
                    forwardedEvent.offsetLocation(location[0], location[1]);
                    listView.getLocationOnScreen(location);
                    forwardedEvent.offsetLocation(-location[0], -location[1]);
                    boolean consumed = listView.onForwardedEvent(forwardedEvent, activePointerId);
                    forwardedEvent.recycle();
                    int actionMasked = event.getActionMasked();
                    // UP or CANCEL ends forwarding even when consumed, as does a rejected event or
                    // a hidden popup or list.
                    handled = consumed && actionMasked != MotionEvent.ACTION_UP
                            && actionMasked != MotionEvent.ACTION_CANCEL;
                }
            }
            keepForwarding = handled || !onForwardingStopped();
        } else {
            boolean startForwarding = false;
            if (source.isEnabled()) {
                int actionMasked = event.getActionMasked();
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    activePointerId = event.getPointerId(0);
                    if (disallowIntercept == null) {
                        disallowIntercept = new ForwardingRunnable(this, 0);
                    }
                    source.postDelayed(disallowIntercept, tapTimeout);
                    if (triggerLongPress == null) {
                        triggerLongPress = new ForwardingRunnable(this, 1);
                    }
                    source.postDelayed(triggerLongPress, longPressTimeout);
                } else if (actionMasked == MotionEvent.ACTION_UP) {
                    clearCallbacks();
                } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex >= 0) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        // The pointer counts as outside once x or y drops below minus slop or
                        // reaches the width or height plus slop; for width 200 and slop 8, x =
                        // 207.9 is inside and x = 208 is outside.
                        float slop = this.scaledTouchSlop;
                        float negativeSlop = -slop;
                        // Leaving the view bounds (plus touch slop) starts forwarding
                        if (!(x >= negativeSlop && y >= negativeSlop
                                && x < source.getRight() - source.getLeft() + slop
                                && y < source.getBottom() - source.getTop() + slop)) {
                            clearCallbacks();
                            source.getParent().requestDisallowInterceptTouchEvent(true);
                            startForwarding = true;
                        }
                    }
                } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    clearCallbacks();
                }
            }
            // Forwarding begins only when the pointer left the bounds and onForwardingStarted
            // returns true.
            keepForwarding = startForwarding && onForwardingStarted();
            if (keepForwarding) {
                // Cancel the touch sequence on the source view
                long now = SystemClock.uptimeMillis();
                // A synthetic CANCEL clears the source's own press handling, since later events go
                // to the list.
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                source.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        this.forwarding = keepForwarding;
        // Returning true for the event that stops forwarding keeps it from reaching the source
        // view.
        return keepForwarding || wasForwarding;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {}

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Clears forwarding and the tracked pointer, so a reattached view starts a fresh gesture.
        forwarding = false;
        activePointerId = -1;
        ForwardingRunnable disallowIntercept = this.disallowIntercept;
        if (disallowIntercept != null) {
            sourceView.removeCallbacks(disallowIntercept);
        }
    }
}
