/*
 * Queues add, remove, move and change animations for list items and handles them in one batch.
 * Work sits in eleven lists: four pending queues, three lists of batches and four more per-kind
 * lists that are handed to cancelAll. hasPendingAnimations reports whether any of the eleven holds
 * an entry. runPendingAnimations drains the pending queues in the order moves, additions,
 * removals, changes, and returns early when nothing remains. Otherwise it walks the batch lists,
 * passes the per-kind lists to cancelAll and finally deals with mListeners.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class DefaultItemAnimator extends SimpleItemAnimator {
    /**
     * Shared by all instances and filled lazily by dispatchAnimationCancel from a new
     * ValueAnimator's interpolator, so it stays null until that first call.
     */
    public static TimeInterpolator sDefaultInterpolator = null;

    public final ArrayList mPendingAdditions = new ArrayList();

    public final ArrayList mPendingRemovals = new ArrayList();

    public final ArrayList mPendingMoves = new ArrayList();

    public final ArrayList mPendingChanges = new ArrayList();

    public final ArrayList mAdditionsList = new ArrayList();

    public final ArrayList mMovesList = new ArrayList();

    public final ArrayList mChangesList = new ArrayList();

    public final ArrayList mAdditionsPending = new ArrayList();

    public final ArrayList mRemovalsPending = new ArrayList();

    public final ArrayList mMovesPending = new ArrayList();

    public final ArrayList mChangesPending = new ArrayList();

    public final boolean mSupportsChangeAnimations = true;

    public static void cancelAll(ArrayList arrList) {
        for (int i = arrList.size() - 1; i >= 0; i--) {
            ((RecyclerViewHolder) arrList.get(i)).getClass();
            throw null;
        }
    }

    @Override
    public final boolean animateChange(RecyclerViewHolder recyclerViewHolder,
                                       RecyclerViewHolder recyclerViewHolder2, ItemHolderInfo itemHolderInfo,
                                       ItemHolderInfo itemHolderInfo2) {
        int toX;
        int toY;
        // The start point is always the first ItemHolderInfo's left and top. The end point comes
        // from the second ItemHolderInfo, unless recyclerViewHolder2 is ignored, in which case the
        // start point is reused. For example, with infos at (10, 20) and (40, 60), the move is
        // normally (10, 20) to (40, 60), and (10, 20) to (10, 20) when the holder is ignored.
        int fromX = itemHolderInfo.left;
        int fromY = itemHolderInfo.top;
        if (recyclerViewHolder2.isIgnored()) {
            toX = itemHolderInfo.left;
            toY = itemHolderInfo.top;
        } else {
            toX = itemHolderInfo2.left;
            toY = itemHolderInfo2.top;
        }
        if (recyclerViewHolder != recyclerViewHolder2) {
            recyclerViewHolder.getClass();
            throw null;
        }
        return animateMoveImpl(recyclerViewHolder, fromX, fromY, toX, toY);
    }

    @Override
    public final void animateRemoveImpl(RecyclerViewHolder recyclerViewHolder) {
        recyclerViewHolder.getClass();
        throw null;
    }

    public final void endNonMoveAnimations() {
        // mListeners is handled only after hasPendingAnimations finds every list empty. While any
        // work is pending, the call does nothing.
        if (!hasPendingAnimations()) {
            ArrayList arrayList = this.mListeners;
            if (arrayList.size() > 0) {
                StringUtils.checkNotNull(arrayList.get(0));
                throw null;
            }
            arrayList.clear();
        }
    }

    public final boolean endChangeAnimationForItem(ChangeInfo changeInfo, RecyclerViewHolder recyclerViewHolder) {
        changeInfo.getClass();
        // With a non-null holder this returns false, so cancelAllForItem keeps that change entry.
        if (recyclerViewHolder != null) {
            changeInfo.getClass();
            if (recyclerViewHolder != null) {
                return false;
            }
            changeInfo.getClass();
        } else {
            changeInfo.getClass();
        }
        recyclerViewHolder.getClass();
        throw null;
    }

    @Override
    public final void runPendingAnimations() {
        ArrayList arrayList = this.mPendingMoves;
        int size = arrayList.size() - 1;
        if (size >= 0) {
            AnimationGroup animationGroup = (AnimationGroup) arrayList.get(size);
            animationGroup.getClass();
            throw null;
        }
        ArrayList arrayList3 = this.mPendingAdditions;
        // Walks the additions from the last index to the first, reporting each one as finished and
        // removing it. Going backwards keeps the indices still to be visited valid after each
        // remove, and the loop leaves the queue empty. For example, three entries are handled at
        // indices 2, 1 and 0.
        int size2 = arrayList3.size();
        do {
            size2--;
            if (size2 < 0) {
                break;
            }
            dispatchAnimationFinished((RecyclerViewHolder) arrayList3.get(size2));
            arrayList3.remove(size2);
        }
        while (size2 >= 0);
        ArrayList arrayList4 = this.mPendingRemovals;
        int size3 = arrayList4.size() - 1;
        if (size3 >= 0) {
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) arrayList4.get(size3);
            recyclerViewHolder.getClass();
            throw null;
        }
        ArrayList arrayList5 = this.mPendingChanges;
        // Visits each pending change from the end, then clears the whole queue in one step once
        // the index drops below zero.
        int size4 = arrayList5.size();
        while (true) {
            size4--;
            if (size4 < 0) {
                arrayList5.clear();
                break;
            }
            ChangeInfo c = (ChangeInfo) arrayList5.get(size4);
            c.getClass();
            c.getClass();
        }
        // Returns here when the steps above left every list empty. The batch lists, the cancelAll
        // calls and the listener handling below run only while work remains.
        if (!hasPendingAnimations()) {
            return;
        }
        ArrayList arrayList7 = this.mMovesList;
        int size5 = arrayList7.size();
        while (true) {
            size5--;
            if (size5 < 0) {
                break;
            }
            ArrayList arrayList8 = (ArrayList) arrayList7.get(size5);
            int size6 = arrayList8.size() - 1;
            if (size6 >= 0) {
                AnimationGroup animationGroup = (AnimationGroup) arrayList8.get(size6);
                animationGroup.getClass();
                throw null;
            }
        }
        ArrayList arrayList9 = this.mAdditionsList;
        int size7 = arrayList9.size();
        while (true) {
            size7--;
            if (size7 < 0) {
                break;
            }
            ArrayList arrayList10 = (ArrayList) arrayList9.get(size7);
            int size8 = arrayList10.size() - 1;
            if (size8 >= 0) {
                RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) arrayList10.get(size8);
                recyclerViewHolder.getClass();
                throw null;
            }
        }
        ArrayList arrayList11 = this.mChangesList;
        int size9 = arrayList11.size();
        while (true) {
            size9--;
            if (size9 < 0) {
                break;
            }
            ArrayList arrayList12 = (ArrayList) arrayList11.get(size9);
            int size10 = arrayList12.size();
            while (true) {
                size10--;
                if (size10 >= 0) {
                    ChangeInfo c = (ChangeInfo) arrayList12.get(size10);
                    c.getClass();
                    c.getClass();
                    if (arrayList12.isEmpty()) {
                        arrayList11.remove(arrayList12);
                    }
                } else {
                    break;
                }
            }
        }
        // Each per-kind list goes through cancelAll, which visits entries from the last index
        // down.
        cancelAll(this.mMovesPending);
        cancelAll(this.mRemovalsPending);
        cancelAll(this.mAdditionsPending);
        cancelAll(this.mChangesPending);
        ArrayList pending = this.mListeners;
        if (pending.size() > 0) {
            StringUtils.checkNotNull(pending.get(0));
            throw null;
        }
        pending.clear();
    }

    @Override
    public final boolean hasPendingAnimations() {
        // True while any of the eleven lists holds an entry. runPendingAnimations uses it to
        // decide whether to continue past the pending queues, and endNonMoveAnimations uses it to
        // decide whether to touch the listeners.
        return !this.mPendingRemovals.isEmpty() || !this.mPendingChanges.isEmpty() || !this.mPendingMoves.isEmpty() || !this.mPendingAdditions.isEmpty() || !this.mRemovalsPending.isEmpty() || !this.mMovesPending.isEmpty() || !this.mAdditionsPending.isEmpty() || !this.mChangesPending.isEmpty() || !this.mMovesList.isEmpty() || !this.mAdditionsList.isEmpty() || !this.mChangesList.isEmpty();
    }

    public final boolean animateMoveImpl(RecyclerViewHolder recyclerViewHolder, int fromX, int fromY,
                                         int toX, int toY) {
        recyclerViewHolder.getClass();
        throw null;
    }

    public final void cancelAllForItem(RecyclerViewHolder recyclerViewHolder, ArrayList arrayList) {
        // Walks the change list backwards, and an entry is removed only when
        // endChangeAnimationForItem returns true for it.
        int size = arrayList.size();
        while (true) {
            size--;
            if (size >= 0) {
                ChangeInfo c = (ChangeInfo) arrayList.get(size);
                if (endChangeAnimationForItem(c, recyclerViewHolder)) {
                    c.getClass();
                    c.getClass();
                    arrayList.remove(c);
                }
            } else {
                return;
            }
        }
    }

    public final void dispatchAnimationCancel(RecyclerViewHolder recyclerViewHolder) {
        if (sDefaultInterpolator == null) {
            ValueAnimator valueAnimator = new ValueAnimator();
            sDefaultInterpolator = valueAnimator.getInterpolator();
        }
        recyclerViewHolder.getClass();
        throw null;
    }
}
