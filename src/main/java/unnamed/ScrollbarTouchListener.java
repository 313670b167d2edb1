/*
 * Passes touch events to the scrollbar's touch handling, but only while the scrollbar's
 * scrollState is 0.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

public final class ScrollbarTouchListener implements View.OnTouchListener {

    public final InvalidatableView scrollbarView;

    public ScrollbarTouchListener(HwScrollbarView hwScrollbarView) {
        this.scrollbarView = hwScrollbarView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        InvalidatableView invalidatableView = this.scrollbarView;
        // A non-zero state consumes the event without handling it. Otherwise the method returns
        // false, so the touched view also processes the event.
        if (invalidatableView.scrollState != 0) {
            return true;
        }
        InvalidatableView.handleTouchEvent(invalidatableView, motionEvent);
        return false;
    }
}
