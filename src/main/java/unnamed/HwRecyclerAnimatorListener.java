/*
 * Animator callbacks for a BaseRecyclerView, chosen by kind. For kind 0, the end of the animation
 * unchecks every checked position in the owner's multipleChoiceHelper. Every other kind calls
 * handleAnimationEnd instead. At start, kind 1 calls handleAnimationStart and other kinds use the
 * adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.util.SparseBooleanArray;

public final class HwRecyclerAnimatorListener extends AnimatorListenerAdapter {
    public final BaseRecyclerView owner;
    public final int kind;
    public HwRecyclerAnimatorListener(BaseRecyclerView owner, int mark) {
        this.kind = mark;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int kind = this.kind;
        BaseRecyclerView owner = this.owner;
        switch(kind) {
            case 0:
                // This error line is logged on every kind-0 end, whatever state the helper is in.
                Log.e("HwRecyclerView", "getDisappearAnimatorListener: onAnimationEnd: mVisibleItemInfos is null");
                MultipleChoiceHelper choiceHelper = owner.multipleChoiceHelper;
                if (choiceHelper != null) {
                    SparseBooleanArray checkedItemPositions = choiceHelper.checkedItemPositions;
                    if (checkedItemPositions != null) {
                        // The size is read once before the loop, and each step passes the key at
                        // index i to setItemChecked with false.
                        int checkedSize = checkedItemPositions.size();
                        for (int i = 0; i < checkedSize; i++) {
                            choiceHelper.setItemChecked(choiceHelper.checkedItemPositions.keyAt(i), false);
                        }
                    }
                }
                break;
            default:
                owner.handleAnimationEnd();
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 1:
                owner.handleAnimationStart();
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
