/*
 * Process-wide holder that answers a pending control-center business command with a success or a
 * failure reply. getInstance builds the single instance lazily, using double-checked locking on
 * the volatile field. Both reply methods need callBusinessCmd set and initialized true, or they
 * only log a warning. Each reply sends the command's timestamp and the fixed business name
 * "superHandoff" through DccAarApi, then logs what the call returned.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;

public final class ControlCenterManager {

    public static final String[] sDccParam = {"superHandoff"};
    private static final String TAG = "ControlCenterManager";
    public static volatile ControlCenterManager instance = null;
    public Context context;
    /**
     * No method here sets initialized or callBusinessCmd. Until they are assigned, every reply
     * call only logs a warning.
     */
    public boolean initialized = false;
    public CallBusinessCmd callBusinessCmd = null;

    public static ControlCenterManager getInstance() {
        if (instance == null) {
            synchronized (ControlCenterManager.class) {
                if (instance == null) {
                    instance = new ControlCenterManager();
                }
            }
        }
        return instance;
    }


    public final void replyFailResult(int errorCode) {
        if (callBusinessCmd == null) {
            HandoffUtils.logHandoverWarn(TAG, "replyFailResult: mCallBusinessCmd is null.");
            return;
        }
        if (!initialized) {
            HandoffUtils.logHandoverWarn(TAG, "replyFailResult: has not init.");
            return;
        }
        long timestamp = callBusinessCmd.getTimestamp();
        String businessName = "superHandoff";
        // The failure reply always sends a result code of 0 and an empty message alongside the
        // caller's error code.
        int resultCode = 0;
        TextUtils.isEmpty("");
        HandoffUtils.logHandoverInfo(TAG, "replyFailResult: errorCode: " + errorCode + ", result: "
                + DccAarApi.replyFailResult(timestamp, businessName, errorCode, resultCode, ""));
    }


    public final void replySuccessResult() {
        if (callBusinessCmd == null) {
            HandoffUtils.logHandoverWarn(TAG, "replySuccessResult: mCallBusinessCmd is null.");
            return;
        }
        if (!initialized) {
            HandoffUtils.logHandoverWarn(TAG, "replySuccessResult: has not init.");
            return;
        }
        long timestamp = callBusinessCmd.getTimestamp();
        String businessName = "superHandoff";
        HandoffUtils.logHandoverInfo(TAG, "replySuccessResult: result: "
                + DccAarApi.replySuccessResult(timestamp, businessName));
    }

}
