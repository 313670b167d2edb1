package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the super clipboard pasting window: the window manager it is added to, its layout
 * parameters, the window view and the task that leads back to SuperClipboardManager. The window is
 * built and added by HandoffEventHandler (super clipboard message 4) and removed here.
 */
public final class PastingUiManager {
    public static PastingUiManager instance;
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public SuperClipPastingWindow pastingView;
    public ContentInfoAdapter clickTask;

    public PastingUiManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept.
     */
    public static synchronized PastingUiManager getInstance(Context context) {
        if (instance == null) {
            instance = new PastingUiManager(context);
        }
        return instance;
    }

    /**
     * Takes the window off the screen. A view that is null or not in the window manager is left
     * alone.
     */
    public final synchronized void removeView(View view) {
        HandoffUtils.logHandoverInfo("SuperClipboard-PastingDiagViewManager", "removePastingWindow");
        if (view == null || this.windowManager == null) {
            HandoffUtils.logHandoverWarn("SuperClipboard-PastingDiagViewManager", "view or windowManager is null");
            return;
        }
        try {
            this.windowManager.removeView(view);
        } catch (IllegalArgumentException e) {
            HandoffUtils.logHandoverWarn("SuperClipboard-PastingDiagViewManager", "view is not attached");
        }
        if (view == this.pastingView) {
            this.pastingView = null;
        }
    }
}
