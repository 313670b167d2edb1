/*
 * A Runnable that animates the layout's child c vertically: action 0 moves it to translationY 0,
 * and any other action moves it up by its full height. Each run calls h() first and stores the new
 * animator, with listener u, in field t.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class OverlayAnimator implements Runnable {
    public final int action;
    public final ActionBarOverlayLayout layout;

    public OverlayAnimator(ActionBarOverlayLayout actionBarOverlayLayout, int i) {
        this.action = i;
        this.layout = actionBarOverlayLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        ActionBarOverlayLayout actionBarOverlayLayout = this.layout;
        switch (i) {
            case 0:
                actionBarOverlayLayout.h();
                actionBarOverlayLayout.t = actionBarOverlayLayout.c.animate().translationY(0.0f).setListener(actionBarOverlayLayout.u);
                return;
            default:
                actionBarOverlayLayout.h();
                // A view 56 px tall ends at translationY -56.
                actionBarOverlayLayout.t = actionBarOverlayLayout.c.animate().translationY(-actionBarOverlayLayout.c.getHeight()).setListener(actionBarOverlayLayout.u);
                return;
        }
    }
}
