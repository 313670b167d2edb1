/*
 * Runnable that carries a target, an argument and a position, and on run dispatches by kind. Kind
 * 1 reports onFailed(position) to the callback of a ContentInfoAdapter passed as the argument, if
 * that callback is set. Every other kind calls A on a BottomSheetBehavior target, with the
 * argument as a View and the position.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DeferredCall implements Runnable
{
    public final Object argument;
    
    public final int kind;
    
    public final int position;
    
    public final Object target;
    
    public DeferredCall(final Object target, final Object argument, final int position, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.position = position;
    }
    
    @Override
    public final void run() {
        final int kind = this.kind;
        final int position = this.position;
        final Object argument = this.argument;
        final Object target = this.target;
        switch (kind) {
            default: {
                ((BottomSheetBehavior)target).A((View)argument, position);
                break;
            }
            case 1: {
                // In this branch the target is ignored; everything comes from the argument, and a
                // null callback makes the run a no-op.
                final HandoffUtils callback = (HandoffUtils)((ContentInfoAdapter)argument).callback;
                if (callback != null) {
                    callback.onFailed(position);
                    break;
                }
                break;
            }
        }
    }
}
