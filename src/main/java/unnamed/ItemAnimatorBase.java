/*
 * Abstract base for a RecyclerView item animator, with fixed durations of 120 for add and remove
 * and 250 for move and change, an optional owner and a listener list. Subclasses supply the
 * animation methods. removeAnimatingHolder goes through the owner's RecyclerView and its child
 * tracker to take a hidden view out of the container and hand its holder to the recycler.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ItemAnimatorBase {
    public final long addDuration;
    public final long removeDuration;
    public final long moveDuration;
    public final long changeDuration;

    /**
     * Null until assigned; while null, removeAnimatingHolder does nothing.
     */
    public AnimatorOwner owner = null;

    public final ArrayList listeners = new ArrayList();

    public ItemAnimatorBase() {
        this.addDuration = 120L;
        this.removeDuration = 120L;
        this.moveDuration = 250L;
        this.changeDuration = 250L;
    }

    /**
     * Masking with 14 keeps only the 2, 4 and 8 bits, of which just the 4 bit is tested. When it
     * is clear and the holder is not invalid, the holder's RecyclerView, if set, gets H called
     * with it.
     */
    public static void dispatchRecycled(ItemHolder viewHolder) {
        int flags = viewHolder.flags & 14;
        if (viewHolder.isInvalid()) {
            return;
        }
        if ((flags & 4) == 0) {
            RecyclerView recyclerView = viewHolder.ownerRecyclerView;
            if (recyclerView != null) {
                recyclerView.H(viewHolder);
            }
        }
    }

    public abstract boolean animateChange(ItemHolder viewHolder, ItemHolder viewHolder2, ItemAnimatorInfo itemAnimatorInfo, ItemAnimatorInfo itemAnimatorInfo2);

    public final void removeAnimatingHolder(ItemHolder holder) {
        AnimatorOwner animatorOwner = this.owner;
        if (animatorOwner != null) {
            // Stays true unless the view is a child of the container whose index is not marked in
            // the hidden bucket.
            boolean removed = true;
            holder.setIsRecyclable(true);
            if ((holder.flags & 0x10) == 0) {
                RecyclerView recyclerView = animatorOwner.target;
                recyclerView.h0();
                ChildViewTracker childHelper = recyclerView.e;
                AnimatorOwner callback = childHelper.owner;
                ViewGroup container = callback.target;
                int index = container.indexOfChild(null);
                // An index of -1 means the view is not a child; it is still passed to
                // removeViewIfHidden and counted as removed, so the holder is recycled below.
                if (index == -1) {
                    childHelper.removeViewIfHidden(null);
                } else {
                    // Only a view marked in the hidden bucket is taken out of the container
                    HiddenViewBucket bucket = childHelper.hidden;
                    if (bucket.getBit(index)) {
                        bucket.removeBit(index);
                        childHelper.removeViewIfHidden(null);
                        callback.removeChildAt(index);
                    } else {
                        removed = false;
                    }
                }

                if (removed) {
                    ItemHolder hiddenHolder = RecyclerView.N(null);
                    ViewRecycler recycler = recyclerView.b;
                    recycler.unscrapView(hiddenHolder);
                    recycler.recycleView(hiddenHolder);
                }

                // j0 follows the earlier h0 on every path through this block, receiving true only
                // when nothing was removed.
                recyclerView.j0(!removed);
                if (!removed && holder.isTmpDetached()) {
                    recyclerView.removeDetachedView(null, false);
                }
            }
        }
    }

    public abstract void endAnimation(ItemHolder holder);

    public abstract void endAnimations();

    public abstract boolean isRunning();
}
