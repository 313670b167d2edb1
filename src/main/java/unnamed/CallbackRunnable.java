/*
 * A Runnable that branches on its type code and casts target to the class that code expects, so a
 * mismatched pair throws ClassCastException when run. Codes 0 to 4 hand the target to callback
 * helpers or a logout callback, 5 finishes a handoff lifecycle, 6 re-lays out a pasting window,
 * and any other code reports an unbind timeout to the SDK.
 */
package unnamed;

import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.devicemanager.callback.AccountCallbackImpl;
import com.hihonor.devicemanager.callback.DeleteCallbackImpl;
import com.hihonor.devicemanager.callback.ProxyOperationCallbackImpl;
import com.hihonor.devicemanager.callback.ReportSubDevTypeCallbackImpl;
import com.hihonor.kitassistant.sdk.KitAssistantSDK;

public final class CallbackRunnable implements Runnable {

    /**
     * Picks the branch taken in run.
     */
    public final int type;

    public final Object target;

    public CallbackRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean hasBind;
        switch (type) {
            case 0:
                AccountCallbackImpl.a((AccountCallbackImpl) target);
                break;
            case 1:
                ((DeviceManager.AccountLogoutCallback) target).onLogoutSuccess();
                break;
            case 2:
                DeleteCallbackImpl.a((DeleteCallbackImpl) target);
                break;
            case 3:
                ProxyOperationCallbackImpl.b((ProxyOperationCallbackImpl) target);
                break;
            case 4:
                ReportSubDevTypeCallbackImpl.a((ReportSubDevTypeCallbackImpl) target);
                break;
            case 5:
                HandoffLifeManager lifeManager = (HandoffLifeManager) target;

                // The shared lock lets the finish run at most once per manager; a later run sees
                // initialized already set and returns.
                synchronized (HandoffLifeManager.SHARED_LOCK) {
                    if (lifeManager.initialized) {
                        HandoffUtils.logHandoverInfo(
                                "HandoffLifeManager", "finishHandoffLife: isFinishingProcess.");
                        return;
                    }
                    lifeManager.initialized = true;
                }

                hasBind = true;
                // Marks the global status as finishing before polling starts.
                HandoffStatus.getInstance().finishing = true;
                int count = 0;
                // Polls at most three times. While authorityIncreased stays true, each pass sets
                // status 2, waits 500 ms, checks again and waits a further 1500 ms if it is still
                // set, so the loop can take about 6 seconds before deInit.
                while (count < 3) {
                    hasBind = HandoffStatus.getInstance().authorityIncreased;
                    if (!hasBind) {
                        break;
                    }
                    HandoffStatus.getInstance().setStatus(lifeManager.context, 2);
                    count++;
                    try {
                        Thread.sleep(500L);  // 500 is Interval for check status
                        hasBind = HandoffStatus.getInstance().authorityIncreased;
                        if (hasBind) {
                            Thread.sleep(1500L);  // 1500 is Interval for check status
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        HandoffUtils.logHandoverError(
                                "HandoffLifeManager", "finishHandoffLife: catch InterruptedException.");
                    }
                }
                HandoffUtils.logHandoverInfo(
                        "HandoffLifeManager", "finishHandoffLife: count: " + count + ", hasBind: " + hasBind);
                // Runs whatever the polling loop found.
                lifeManager.deInit();
                break;
            case 6:
                SuperClipPastingWindow window = (SuperClipPastingWindow) target;
                window.adjustLayout();
                return;
            default:
                KitAssistantSDK.onUnbindTimeout((KitAssistantSDK) target);
                break;
        }
    }
}
