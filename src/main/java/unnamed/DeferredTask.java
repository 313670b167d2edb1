/*
 * Deferred action whose type code picks one of three targets. Type 0 resets a contact manager's
 * notify type, and type 1 marks a handover manager's screen as on. Any other type reschedules the
 * clipboard manager's pending message 6 based on the time since the last copy.
 */
package unnamed;

public final class DeferredTask implements ActionCallback {
    public final int type;
    public final Object target;

    public DeferredTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final void execute() {
        switch (this.type) {
            case 0:
                ((LauncherContactManager) this.target).notifyType = 0;
                return;
            case 1:
                HandoffUtils.logHandoverDebug("ProactiveHandoverManager");
                ((ProactiveHandoverManager) this.target).screenOn = true;
                return;
            default:
                HandoffUtils.logHandoverDebug("SuperClipboardManager");
                SuperClipboardManager manager = (SuperClipboardManager) this.target;
                if (manager.lastCopyTime > 0 && manager.handler != null && manager.handler.hasMessages(6)) {
                    long currentTime = System.currentTimeMillis();
                    long copyDuration = currentTime - manager.lastCopyTime;
                    HandoffUtils.logHandoverDebug("SuperClipboardManager");
                    // For example, a copy 25000 ms ago is past 10000, so message 6 is re-sent with
                    // a delay of 60000 - 25000 = 35000. At 60000 ms or more it is sent at once,
                    // and at 10000 ms or less the pending message stays as it is.
                    if (copyDuration >= 60000) {
                        manager.handler.removeMessages(6);
                        manager.handler.sendEmptyMessage(6);
                    } else if (copyDuration > 10000) {
                        manager.handler.removeMessages(6);
                        manager.handler.sendEmptyMessageDelayed(6, 60000 - copyDuration);
                    } else {
                        HandoffUtils.logHandoverDebug("SuperClipboardManager");
                    }
                }
                return;
        }
    }
}
