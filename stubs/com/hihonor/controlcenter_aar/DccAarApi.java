// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.DccAarApi):
// init keeps the app's business callback and says yes; every reply the app sends (fail, success,
// operation result) is recorded; conflicts and running services are answered from tables the
// host may fill (empty by default).
package com.hihonor.controlcenter_aar;

import android.content.Context;
import android.util.Log;

import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.bean.ConflictionResult;
import com.hihonor.controlcenter_aar.bean.DccResult;
import com.hihonor.controlcenter_aar.bean.ServiceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DccAarApi {
    private static final String TAG = "DccAarApi";

    private static ControlCenterCallBack callBack;

    private static final List<String> BUSINESSES = new ArrayList<>();

    private static final List<Reply> REPLIES = new ArrayList<>();

    private static final List<ConflictionResult> CONFLICTS = new ArrayList<>();

    private static final Map<String, List<ServiceInfo>> RUNNING = new LinkedHashMap<>();

    /** One answer the app gave the control center. */
    public static final class Reply {
        public final long timestamp;
        public final String business;
        public final boolean success;
        public final int errorCode;
        public final int resultCode;
        public final String message;

        Reply(long timestamp, String business, boolean success, int errorCode, int resultCode, String message) {
            this.timestamp = timestamp;
            this.business = business;
            this.success = success;
            this.errorCode = errorCode;
            this.resultCode = resultCode;
            this.message = message;
        }

        @Override
        public String toString() {
            return (success ? "success" : "fail") + "{" + business + " ts=" + timestamp + " err=" + errorCode
                    + " result=" + resultCode + " " + message + "}";
        }
    }

    /** Recorder handed to commands as their getDccAarCallBack(). */
    public static final DccAarCallBack RESULT_RECORDER = (cmd, result) -> record(new Reply(cmd.getTimestamp(),
            cmd.getLocalBusinessId(), result.getRetCode() == 0, result.getSubCode(), result.getRetCode(),
            result.getMsg()));

    private DccAarApi() {
    }

    private static synchronized boolean record(Reply reply) {
        REPLIES.add(reply);
        Log.i(TAG, "reply " + reply);
        return callBack != null;
    }

    public static synchronized boolean init(Context context, String[] businessNames, ControlCenterCallBack cb) {
        if (context == null || businessNames == null || cb == null) {
            return false;
        }
        callBack = cb;
        BUSINESSES.clear();
        BUSINESSES.addAll(Arrays.asList(businessNames));
        return true;
    }

    public static synchronized boolean unInit(Context context) {
        if (callBack == null) {
            return false;
        }
        callBack = null;
        BUSINESSES.clear();
        return true;
    }

    /** The callback the app registered, for the control center side to send commands through. */
    public static synchronized ControlCenterCallBack getCallBack() {
        return callBack;
    }

    /** Recorded; false when the app has not initialised. */
    public static boolean replyFailResult(long timestamp, String business, int errorCode, int resultCode,
            String message) {
        return record(new Reply(timestamp, business, false, errorCode, resultCode, message));
    }

    public static boolean replySuccessResult(long timestamp, String business) {
        return record(new Reply(timestamp, business, true, 0, 0, ""));
    }

    public static synchronized List<Reply> getReplies() {
        return new ArrayList<>(REPLIES);
    }

    public static synchronized void addConflict(ConflictionResult conflict) {
        CONFLICTS.add(conflict);
    }

    public static synchronized void addRunningService(String deviceUdid, ServiceInfo info) {
        List<ServiceInfo> list = RUNNING.get(deviceUdid);
        if (list == null) {
            list = new ArrayList<>();
            RUNNING.put(deviceUdid, list);
        }
        list.add(info);
    }

    /**
     * The known conflicting businesses that run on either of the two devices.
     */
    public static synchronized Set<ConflictionResult> checkConflictServiceInfo(Context context, String remoteUdid,
            String localUdid, String business, int connectType) {
        Set<ConflictionResult> result = new HashSet<>();
        for (ConflictionResult conflict : CONFLICTS) {
            String udid = conflict.getDeviceUdid();
            if (udid != null && (udid.equals(remoteUdid) || udid.equals(localUdid))) {
                result.add(conflict);
            }
        }
        return result;
    }

    /**
     * The services running on the given devices.
     */
    public static synchronized List<ServiceInfo> queryRunningServiceInfo(Context context, boolean includeLocal,
            List<String> deviceUdids) {
        List<ServiceInfo> result = new ArrayList<>();
        if (deviceUdids == null) {
            return result;
        }
        for (String udid : deviceUdids) {
            List<ServiceInfo> list = RUNNING.get(udid);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }
}
