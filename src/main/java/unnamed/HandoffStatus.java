package unnamed;

import android.content.Context;

/**
 * Process-wide handoff status. authorityIncreased is true while a client is bound to
 * IncreaseAuthorityService; finishing is set once the process starts to finish. setStatus records
 * the status the handoff service announces: 1 while an app is registered, 2 when it asks to be
 * let go before finishing.
 */
public final class HandoffStatus {
    public static volatile HandoffStatus instance;
    public volatile boolean authorityIncreased = false;
    public volatile boolean finishing = false;
    public volatile int status = 0;

    public static HandoffStatus getInstance() {
        if (instance == null) {
            synchronized (HandoffStatus.class) {
                if (instance == null) {
                    instance = new HandoffStatus();
                }
            }
        }
        return instance;
    }

    public final void setStatus(Context context, int status) {
        if (context == null) {
            HandoffUtils.logHandoverWarn("HandoffStatus", "setStatus: context is null.");
            return;
        }
        this.status = status;
        HandoffUtils.logHandoverInfo("HandoffStatus", "setStatus: " + status + ", authorityIncreased: "
                + authorityIncreased);
    }
}
