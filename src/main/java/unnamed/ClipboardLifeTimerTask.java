/*
 * Timer task that decides on each run whether the SuperClipboardManager's clip is still in use.
 */
package unnamed;

import java.util.TimerTask;

/**
 * super clip board life manager
 */
public final class ClipboardLifeTimerTask extends TimerTask {
    public final SuperClipboardManager superClipboardManager;

    public ClipboardLifeTimerTask(SuperClipboardManager superClipboardManager) {
        this.superClipboardManager = superClipboardManager;
    }

    @Override
    public final void run() {
        SuperClipboardManager superClipboardManager = this.superClipboardManager;
        HandoffUtils.logHandoverInfo("SuperClipboardManager",
                "startSuperCipLifeManager,mIsSuperClipUsing=" + superClipboardManager.superClipUsing);
        // A run that finds the flag set clears it, so a later run that still sees it unset stops
        // the life manager unless the clip was used again in between.
        if (superClipboardManager.superClipUsing) {
            superClipboardManager.setIsSuperClipUsing(false);
        } else {
            superClipboardManager.stopLifeManager();
        }
    }
}
