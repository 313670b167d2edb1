/*
 * Turns taps, double taps and long presses on a BaseRecyclerView into item selection and
 * long-click actions. Each callback does nothing when the event is null or the view's
 * gesturesDisabled flag is set. onDown clears pointerTapConsumed for secondary-button presses, and
 * onSingleTapUp or onDoubleTapEvent then swallows the next tap from a pointer source. While the
 * choice helper's batchMode or lastCheckedState is set, a tap clears both flags instead of
 * selecting an item.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final BaseRecyclerView recyclerView;

    public RecyclerGestureListener(BaseRecyclerView baseRecyclerView) {
        this.recyclerView = baseRecyclerView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        if (motionEvent == null || this.recyclerView.gesturesDisabled) {
            return false;
        }
        // Only the up action (1 is ACTION_UP) of the second tap can select; down and move events
        // go to the default handling.
        if (motionEvent.getActionMasked() != 1) {
            return super.onDoubleTapEvent(motionEvent);
        }
        BaseRecyclerView baseRecyclerView = this.recyclerView;
        // Source class 2 is pointer input; the first such tap after onDown cleared the flag is
        // consumed without selecting, and later ones go on to the selection logic.
        if (!baseRecyclerView.pointerTapConsumed && motionEvent.isFromSource(2)) {
            baseRecyclerView.pointerTapConsumed = true;
            return true;
        }
        MultipleChoiceHelper multipleChoiceHelper = baseRecyclerView.choiceHelper;
        // A pending batch or checked state is cleared here, so this tap only ends that mode and
        // does not select an item.
        if (multipleChoiceHelper != null && (multipleChoiceHelper.batchMode || multipleChoiceHelper.lastCheckedState)) {
            multipleChoiceHelper.batchMode = false;
            multipleChoiceHelper.lastCheckedState = false;
            return super.onDoubleTapEvent(motionEvent);
        }
        View view = baseRecyclerView.A(motionEvent.getX(), motionEvent.getY());
        if (view != null) {
            int position = RecyclerView.J(view);
            ViewHolderAdapter adapter = baseRecyclerView.getAdapter();
            // The position must lie from 0 to getItemCount()−1; a negative or too-large position
            // returns false without calling the superclass.
            if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                long itemId = adapter.getItemId(position);
                if (baseRecyclerView.choiceHelper != null) {
                    baseRecyclerView.getChoiceMode();
                }
                MultipleChoiceHelper selectionHelper = baseRecyclerView.choiceHelper;
                // The tap is consumed only when a choice helper exists and performItemSelection
                // reports success; otherwise the default handling runs.
                if (selectionHelper != null ? selectionHelper.performItemSelection(view, position, itemId) : false) {
                    return true;
                }
                return super.onDoubleTapEvent(motionEvent);
            }
            return false;
        }
        return super.onDoubleTapEvent(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        if (motionEvent == null || this.recyclerView.gesturesDisabled) {
            return false;
        }
        // Button state 2 is the secondary button; pressing it sets pointerTapConsumed back to
        // false, so the next pointer tap is swallowed.
        if (motionEvent.getButtonState() == 2) {
            this.recyclerView.pointerTapConsumed = false;
        }
        return super.onDown(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        if (motionEvent == null || this.recyclerView.gesturesDisabled) {
            return;
        }
        BaseRecyclerView baseRecyclerView = this.recyclerView;
        View view = baseRecyclerView.A(motionEvent.getX(), motionEvent.getY());
        // Long presses with the secondary button, or away from any child, skip the item
        // long-click.
        if (view != null && motionEvent.getButtonState() != 2) {
            int position = RecyclerView.J(view);
            long itemId = baseRecyclerView.K(view);
            // A handled long click sets longPressState to -1 and clears the pressed highlight; an
            // unhandled one sets it to 2, and super.onLongPress runs in both cases.
            if (this.recyclerView.performItemLongClick(view, position, itemId, motionEvent.getX(), motionEvent.getY())) {
                baseRecyclerView.longPressState = -1;
                baseRecyclerView.setPressedState(false);
            } else {
                baseRecyclerView.longPressState = 2;
            }
        }
        super.onLongPress(motionEvent);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (motionEvent == null || this.recyclerView.gesturesDisabled) {
            return false;
        }
        BaseRecyclerView baseRecyclerView = this.recyclerView;
        // Same pointer, batch-mode and selection steps as the up branch of onDoubleTapEvent, but
        // run on every single tap up without an action check.
        if (!baseRecyclerView.pointerTapConsumed && motionEvent.isFromSource(2)) {
            baseRecyclerView.pointerTapConsumed = true;
            return true;
        }
        MultipleChoiceHelper multipleChoiceHelper = baseRecyclerView.choiceHelper;
        if (multipleChoiceHelper != null && (multipleChoiceHelper.batchMode || multipleChoiceHelper.lastCheckedState)) {
            multipleChoiceHelper.batchMode = false;
            multipleChoiceHelper.lastCheckedState = false;
            return super.onSingleTapUp(motionEvent);
        }
        View view = baseRecyclerView.A(motionEvent.getX(), motionEvent.getY());
        if (view != null) {
            int position = RecyclerView.J(view);
            ViewHolderAdapter adapter = baseRecyclerView.getAdapter();
            if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                long itemId = adapter.getItemId(position);
                if (baseRecyclerView.choiceHelper != null) {
                    baseRecyclerView.getChoiceMode();
                }
                MultipleChoiceHelper selectionHelper = baseRecyclerView.choiceHelper;
                if (selectionHelper != null ? selectionHelper.performItemSelection(view, position, itemId) : false) {
                    return true;
                }
                return super.onSingleTapUp(motionEvent);
            }
            return false;
        }
        return super.onSingleTapUp(motionEvent);
    }
}
