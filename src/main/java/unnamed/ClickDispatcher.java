/*
 * Handles a click according to the mode given at construction. In mode 5 it cancels
 * super-clipboard pasting on the shared SuperClipboardManager: it drops the listener, sets flags,
 * overwrites the clipboard, clears queued handler work, and then removes the pasting view through
 * the window's click listener.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public ClickDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final void onClick(View v) {
        // Any mode without a case, including modes 1 to 4, falls through the switch and does
        // nothing.
        switch (mode) {
            // Modes 1 to 4 (Material text-field end icons, absent library internals) are left out
            // and do nothing here. Mode 5 cancels super-clipboard pasting, with target treated as a
            // SuperClipPastingWindow.
            case 5: {
                SuperClipboardManager superClipboardManager = SuperClipboardManager.getInstance();
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "onCanceledInPasting");
                // Removing the listener first stops further callbacks for this paste while the
                // cancel steps below run.
                superClipboardManager.removeGetedListener();
                // Each flag write holds the manager's monitor, and the monitor is released between
                // the two writes.
                synchronized (superClipboardManager) {
                    superClipboardManager.pendingSyncFlag = true;
                }
                // The clipboard is overwritten with single-space arguments and false.
                superClipboardManager.setClipboardContent(" ", " ", false);
                Handler handler = superClipboardManager.handler;
                // The handler may be null. Removing queued what-3 messages keeps a pending message
                // of that kind from firing after the cancel.
                if (handler != null && handler.hasMessages(3)) {
                    superClipboardManager.handler.removeMessages(3);
                }
                superClipboardManager.setIsSuperClipUsing(true);
                synchronized (superClipboardManager) {
                    superClipboardManager.pastingUiShown = false;
                }
                // target must be a SuperClipPastingWindow. A listener found here must be a
                // MultiTypeHolder whose delegate is a PastingUiManager, or the casts throw
                // ClassCastException.
                PasteClickListener clickListener = ((SuperClipPastingWindow) target).clickListener;
                if (clickListener != null) {
                    PastingUiManager pastingUiManager = (PastingUiManager) ((MultiTypeHolder) clickListener).delegate;
                    pastingUiManager.removeView(pastingUiManager.pastingView);
                    break;
                }
                break;
            }
        }
    }
}
