/*
 * Runnable that dispatches on kind. Kind 0 drives a BounceController's animation back to zero, and
 * any other value calls w0 on a StaggeredGridLayoutManager target.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class LayoutRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LayoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0x0:
                BounceController ctrl = (BounceController) target;
                // State 1 cancels the running animator and then falls through into state 2. Both
                // set state 3 and animate from the current value to 0 over 500 ms. Other states do
                // nothing, and every branch returns, so kind 0 never reaches the default.
                switch (ctrl.animationState) {
                    case 0x1:
                        ValueAnimator vak = ctrl.animator;
                        vak.cancel();
                    case 0x2:
                        ctrl.animationState = 3;
                        vak = ctrl.animator;
                        float[] fls = {((Float) (vak.getAnimatedValue())).floatValue(), 0f};
                        vak.setFloatValues(fls);
                        vak.setDuration(500);
                        vak.start();
                    default:
                        return;
                }
            default:
                ((StaggeredGridLayoutManager) target).w0();
        }
    }
}
