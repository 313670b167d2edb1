/*
 * Touch delegate that forwards gestures starting inside bounds to a SearchView text field. It
 * tracks whether a gesture started inside, and it allows up and move events within a slop margin
 * around the bounds. Each forwarded event has its coordinates rewritten for the field, then is
 * dispatched to it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.SearchView;

public final class SearchTouchDelegate extends TouchDelegate
{
    public final Rect bounds;
    
    public final Rect delegateArea;
    
    public final View delegateView;
    
    /**
     * Bounds grown by the touch slop on every side; it decides whether a move or up event still
     * counts as near the target.
     */
    public final Rect slopBounds;
    
    public final int touchSlop;
    
    /**
     * Set when a down event lands inside bounds; a cancel clears it.
     */
    public boolean touchStarted;
    
    public SearchTouchDelegate(final Rect boundsRect, final Rect delegateRect, final SearchView.SearchAutoComplete searchAutoComplete) {
        super(boundsRect, searchAutoComplete);
        this.touchSlop = ViewConfiguration.get(searchAutoComplete.getContext()).getScaledTouchSlop();
        (this.bounds = new Rect()).set(boundsRect);
        (this.slopBounds = new Rect()).set(boundsRect);
        (this.delegateArea = new Rect()).set(delegateRect);
        // A negative inset grows the rectangle. With slop 8, bounds (0,0,100,50) become
        // (-8,-8,108,58).
        this.slopBounds.inset(-this.touchSlop, -this.touchSlop);
        this.delegateView = searchAutoComplete;
    }
    
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        final int x = (int)motionEvent.getX();
        final int y = (int)motionEvent.getY();
        boolean handled = false;
        boolean sendToDelegate = true;
        boolean hit = true;
        switch (motionEvent.getAction()) {
            // On down, the gesture is taken only if it starts inside bounds; otherwise nothing is
            // forwarded.
            case 0: {
                if (this.bounds.contains(x, y)) {
                    this.touchStarted = true;
                }
                else {
                    sendToDelegate = false;
                }
                break;
            }
            case 1:
            case 2: {
                // Up and move are forwarded only for a gesture that started inside.
                sendToDelegate = this.touchStarted;
                // Moving outside the slop area keeps the gesture but centers it on the delegate.
                if (sendToDelegate && !this.slopBounds.contains(x, y)) {
                    hit = false;
                }
                break;
            }
            case 3: {
                // On cancel, a started gesture still gets the cancel event, and the flag is then
                // reset.
                sendToDelegate = this.touchStarted;
                this.touchStarted = false;
                break;
            }
            default: {
                // Any other action is dropped.
                sendToDelegate = false;
                break;
            }
        }
        if (sendToDelegate) {
            final Rect delegateArea = this.delegateArea;
            final View delegateView = this.delegateView;
            // If the point is within the slop area but outside delegateArea, the event is moved to
            // the view's center, so a 200x40 view gets (100,20). Otherwise it is shifted by
            // delegateArea's top-left: (130,20) with left 30 and top 0 becomes (100,20).
            if (hit && !delegateArea.contains(x, y)) {
                motionEvent.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
            }
            else {
                motionEvent.setLocation(x - delegateArea.left, y - delegateArea.top);
            }
            // The result is whatever the view's dispatch returns; unforwarded events return false.
            handled = delegateView.dispatchTouchEvent(motionEvent);
        }
        return handled;
    }
}
