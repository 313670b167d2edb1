/*
 * Detach callback that takes a global layout listener off a view tree observer when its view
 * leaves the window. The mode chosen at construction decides whether the target is handled as a
 * LayoutWatcher2 (0) or as a PopupWatcher (any other value).
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
    /**
     * Picks the cast in onViewDetachedFromWindow; a target of the other type fails with
     * ClassCastException.
     */
    public final int mode;
    public final AttachListenerTarget target;

    public DetachCleanupListener(AttachListenerTarget attachListenerTarget, int i) {
        mode = i;
        target = attachListenerTarget;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        int mode = this.mode;
        AttachListenerTarget attachListenerTarget = target;
        switch (mode) {
            case 0:
                {
                    LayoutWatcher2 layoutWatcher2 = (LayoutWatcher2) attachListenerTarget;
                    ViewTreeObserver viewTreeObserver = layoutWatcher2.treeObserver;
                    if (viewTreeObserver != null) {
                        // A ViewTreeObserver that is no longer alive throws on use, so a dead one
                        // is swapped for the view's current observer before removal.
                        if (!viewTreeObserver.isAlive()) {
                            layoutWatcher2.treeObserver = view.getViewTreeObserver();
                        }
                        // Only the listener stored on the target is removed; the target keeps its
                        // treeObserver reference.
                        layoutWatcher2.treeObserver.removeGlobalOnLayoutListener(layoutWatcher2.globalLayoutListener);
                    }
                    // The listener removes itself, so each attach-listener registration cleans up
                    // at most once.
                    view.removeOnAttachStateChangeListener(this);
                    return;
                }

            default:
                {
                    PopupWatcher popupWatcher = (PopupWatcher) attachListenerTarget;
                    ViewTreeObserver viewTreeObserver2 = popupWatcher.treeObserver;
                    if (viewTreeObserver2 != null) {
                        if (!viewTreeObserver2.isAlive()) {
                            // Same refresh of a dead observer as in mode 0, applied to the popup
                            // target.
                            popupWatcher.treeObserver = view.getViewTreeObserver();
                        }
                        popupWatcher.treeObserver.removeGlobalOnLayoutListener(popupWatcher.globalLayoutListener);
                    }
                    view.removeOnAttachStateChangeListener(this);
                    break;
                }
        }
    }
}
