/*
 * Debounces input reports for apps that AppEventMonitor.sAppMap knows about. Each such report
 * replaces any pending message 1 on the owner's handler with a new one. The new message carries
 * the app's ContinuityMsg as a JSON string and is posted 250 ms later.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.android.hardware.input.AppInputListenerEx;

public final class AppInputListener extends AppInputListenerEx {
    private static final String TAG = "AppEventMonitor";
    public final AppEventMonitor owner;
    public AppInputListener(AppEventMonitor owner) {
        this.owner = owner;
    }

    public final void onInput(String appId) {
        HandoffUtils.logHandoverInfo(TAG, appId + " onInput.");
        // Null or empty ids are dropped here. Ids missing from the map stop at the null check
        // below.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        ContinuityMsg appMsg = (ContinuityMsg) AppEventMonitor.sAppMap.get(appId);
        if (appMsg != null) {
            AppEventMonitor owner = this.owner;
            // Only the latest input within the delay window gets broadcast.
            if (owner.mHandler.hasMessages(1)) {
                owner.mHandler.removeMessages(1);
            }
            HandoffUtils.logHandoverInfo(TAG, "onInput: SEND_BROADCAST_DELAY.");
            Handler handler = owner.mHandler;
            handler.sendMessageDelayed(handler.obtainMessage(1, appMsg.toJsonObject().toString()), 250L);
        }
    }
}
