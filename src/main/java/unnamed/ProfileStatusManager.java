/*
 * Process-wide singleton that moves super handoff profile status updates onto one background
 * HandlerThread. Callers build Bundles that are posted as message objects to a
 * HandoffEventHandler. Two per-udid timeout maps record the value 8 for pending connecting and
 * continuity-message resets. Each add restarts a single delayed check message.
 * updateSuperHandoffValueSendFinish ties these together: it parses a finished send's JSON, posts a
 * status or a reset, and starts or clears timeouts. Each branch also reports the outcome to
 * ControlCenterManager at most once per armed handoverEnabled flag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile status manager.
 * set profile status
 * manager kv information
 */
public final class ProfileStatusManager {
    private static final String TAG = "ProfileStatusManager";

    private static final int FRAME_DELAY = 1;
    /**
     * Delays in milliseconds: the continuity reset check fires after FRAME_DELAY * 100 = 100 ms,
     * the connecting check after 60000 ms.
     */
    private static final int ONE_MIN = 60 * 1000; // 1 min
    private static final int HANDLER_THREAD_PRIORITY = 12;
    private static final int MSG_SET_SUPER_HANDOFF_STATUS = 1; // set status
    private static final int MSG_SET_PROFILE_VALUE = 2; // set profile value
    private static final int MSG_CHECK_RESET_TIMEOUT = 5; // handle reset timeout event
    private static final int MSG_RESET_CONTINUITY_MSG_STATUS_TIMEOUT = 6; // reset continuity msg status task

    /**
     * Each lock keeps a map's check-and-remove in step with the put and log that target the same
     * map.
     */
    public static final Object CONNECTING_LOCK = new Object();
    public static final Object RESET_LOCK = new Object();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile ProfileStatusManager sInstance;
    public final ConcurrentHashMap<String, Integer> mConnectingTimeouts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Integer> mResetTimeouts = new ConcurrentHashMap<>();
    public final Context mContext;
    /**
     * Not final because sendMessageToHandler rebuilds it when it is null.
     */
    public HandoffEventHandler mHandler;

    /**
     * Every message is handled in turn on this one dedicated thread, because the handler is bound
     * to that thread's looper.
     */
    public ProfileStatusManager(Context context) {
        mContext = context;
        HandlerThread ht = new HandlerThread("profilestatusmanager-handler-thread");
        // start thread run
        ht.start();
        // register handler to handler thread,and run in thread
        mHandler = new HandoffEventHandler(this, ht.getLooper(), HANDLER_THREAD_PRIORITY);
    }

    /**
     * get profile status manager instance
     *
     * @param context android context
     * @return ProfileStatusManager instance
     */
    public static ProfileStatusManager getInstance(Context context) {
        // The Context from the first call is kept, and later calls return the same instance
        // whatever context they pass.
        if (sInstance == null) {
            synchronized (ProfileStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new ProfileStatusManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Null or empty udids are logged and ignored.
     */
    public final void addConnectingStatusTimeoutInfo(String sinkUdid) {
        if (TextUtils.isEmpty(sinkUdid)) {
            HandoffUtils.logHandoverError(TAG, "addConnectingStatusTimeoutInfo: param is null.");
            return;
        }

        // remove message if exist then send it.
        if (mHandler.hasMessages(MSG_CHECK_RESET_TIMEOUT)) {
            // One shared check message serves every udid, so removing and reposting it makes the
            // check fire one minute after the most recent add for any udid.
            mHandler.removeMessages(MSG_CHECK_RESET_TIMEOUT);
        }

        mHandler.sendEmptyMessageDelayed(MSG_CHECK_RESET_TIMEOUT, ONE_MIN);
        synchronized (CONNECTING_LOCK) {
            mConnectingTimeouts.put(sinkUdid, 8);
            HandoffUtils.logHandoverInfo(TAG, "addConnectingStatusTimeoutInfo:"
                + HandoffUtils.maskNodeId(sinkUdid) + " 8");
        }
    }

    /**
     * Same pattern as the connecting timeout, but with the 100 ms reset check and the reset map.
     */
    public final void addResetContinuityMsgStatusTimeoutInfo(String udid) {
        if (TextUtils.isEmpty(udid)) {
            HandoffUtils.logHandoverError(TAG, "addResetContinuityMsgStatusTimeoutInfo: param is null.");
            return;
        }

        // remove message if exist then send it.
        if (mHandler.hasMessages(MSG_RESET_CONTINUITY_MSG_STATUS_TIMEOUT)) {
            mHandler.removeMessages(MSG_RESET_CONTINUITY_MSG_STATUS_TIMEOUT);
        }

        mHandler.sendEmptyMessageDelayed(MSG_RESET_CONTINUITY_MSG_STATUS_TIMEOUT, FRAME_DELAY * 100);
        synchronized (RESET_LOCK) {
            mResetTimeouts.put(udid, 8);
            HandoffUtils.logHandoverInfo(TAG, "addResetContinuityMsgStatusTimeoutInfo: "
                + HandoffUtils.maskNodeId(udid) + " 8");
        }
    }

    /**
     * Does nothing when the udid has no entry; holding the lock makes containsKey and remove one
     * step against concurrent adds.
     */
    public final void removeConnectingStatusTimeoutInfo(String sinkUdid) {
        if (TextUtils.isEmpty(sinkUdid)) {
            HandoffUtils.logHandoverError(TAG, "removeConnectingStatusTimeoutInfo: param is null.");
            return;
        }

        synchronized (CONNECTING_LOCK) {
            if (!mConnectingTimeouts.containsKey(sinkUdid)) {
                return;
            }
            HandoffUtils.logHandoverInfo(TAG,
                "removeConnectingStatusTimeoutInfo:" + HandoffUtils.maskNodeId(sinkUdid));
            mConnectingTimeouts.remove(sinkUdid);
        }
    }

    /**
     * Takes a message object that must be a Bundle; getInt yields 0 for a missing
     * physicalConnectType, and the two strings may be null.
     */
    public final void resetProfileValue(Object object) {
        if (!(object instanceof Bundle)) {
            HandoffUtils.logHandoverError(TAG, "resetProfileValue: object is not Bundle");
            return;
        }

        Bundle bundle = (Bundle) object;
        int physicalConnectType = bundle.getInt("physicalConnectType");
        String peerUdid = bundle.getString("sinkDevUdid");
        String serviceId = bundle.getString("serviceId");

        ProfileManager.getInstance(mContext).resetBusinessStatus(physicalConnectType, peerUdid, serviceId);
    }

    /**
     * Posts an immediate MSG_SET_PROFILE_VALUE whose Bundle carries the keys that
     * resetProfileValue reads back.
     */
    public final void sendHandoffReset(String udid) {
        Bundle bundle = new Bundle();
        bundle.putInt("physicalConnectType", 8);
        bundle.putString("sinkDevUdid", udid);
        bundle.putString("serviceId", "superHandoff");
        sendMessageToHandler(MSG_SET_PROFILE_VALUE, 0, bundle);
    }

    public final void sendMessageToHandler(int what, int delayTime, Bundle bundle) {
        // When the handler is missing, a new thread and handler are created and this call's
        // message is not posted; only later calls reach the new handler.
        if (mHandler == null) {
            HandoffUtils.logHandoverWarn(TAG, "mHandler == null");
            HandlerThread handlerThread = new HandlerThread("profilestatusmanager-handler-thread");
            // start thread run
            handlerThread.start();
            // register handler to handler thread,and run in thread
            mHandler = new HandoffEventHandler(this, handlerThread.getLooper(),
                HANDLER_THREAD_PRIORITY);
            return;
        }

        // A zero or negative delay posts immediately; the Bundle travels as the message's obj.
        if (delayTime > 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(what, bundle), delayTime);
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(what, bundle));
        }
    }

    /**
     * sending SuperHandoff status
     *
     * @param status super handoff status
     * @param peerUdid peer udid
     * @param role source or sink
     */
    public final void sendSuperHandoffStatus(int status, String peerUdid, String role) {
        // Carries the keys that resetProfileValue reads, plus the status and the role.
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("physicalConnectType", 8);
        bundle.putString("sinkDevUdid", peerUdid);
        bundle.putString("serviceId", "superHandoff");
        bundle.putString("deviceRole", role);
        sendMessageToHandler(MSG_SET_SUPER_HANDOFF_STATUS, 0, bundle);
    }

    /**
     * update SuperHandoff Value Send Finish
     *
     * @param sendResult send result
     * @param deviceId device id
     * @param jsonStr continuityMsg
     */
    public final void updateSuperHandoffValueSendFinish(int sendResult, String deviceId, String jsonStr) {
        // Empty input, unparsable JSON and an empty msgType each log an error and return before
        // any status change.
        if (TextUtils.isEmpty(jsonStr)) {
            HandoffUtils.logHandoverError(TAG, "updateSuperHandoffValueSendFinish: jsonStr is empty");
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException exception) {
            HandoffUtils.logHandoverError(TAG, "updateSuperHandoffValueSendFinish: JSONException");
            return;
        }
        ContinuityMsg continuityMsg = new ContinuityMsg(jsonObject);
        String msgType = continuityMsg.msgType;
        if (TextUtils.isEmpty(msgType)) {
            HandoffUtils.logHandoverError(TAG, "updateSuperHandoffValueSendFinish: msgType is empty");
            return;
        }

        // Types other than these three are ignored without logging.
        if (!msgType.equals("CONTINUITY_MSG")
            && !msgType.equals("CONTINUITY_SEND_FILE_INFO")
            && !msgType.equals("CONTINUITY_REQUEST")) {
            return;
        }

        Context context = mContext;
        // The udid resolved here is the one used for every status, timeout and role update below.
        String udid = ProfileManager.getInstance(context).getUdidByNodeId(deviceId);

        if (msgType.equals("CONTINUITY_MSG")) {
            HandoffUtils.logHandoverInfo(TAG,
                "updateSuperHandoffValueSendFinish: CONTINUITY_MSG, sendResult: " + sendResult);
            // Success marks the peer status 1 as sink and arms the 100 ms reset check; failure
            // posts a reset instead.
            if (sendResult == 0) {
                sendSuperHandoffStatus(1, udid, "sink");
                addResetContinuityMsgStatusTimeoutInfo(udid);
                // The flag is cleared after reporting, so only the first completion after it is
                // armed reaches ControlCenterManager.
                if (ProactiveHandoverManager.getInstance(context).handoverEnabled) {
                    HandoffUtils.logHandoverInfo(TAG, "handoff-message success, report to Dcc");
                    ControlCenterManager.getInstance().replySuccessResult();
                    ProactiveHandoverManager.getInstance(context).handoverEnabled = false;
                }
            } else {
                sendHandoffReset(udid);
                if (ProactiveHandoverManager.getInstance(context).handoverEnabled) {
                    HandoffUtils.logHandoverInfo(TAG, "handoff-message fail, report to Dcc");
                    ControlCenterManager.getInstance().replyFailResult(sendResult);
                    ProactiveHandoverManager.getInstance(context).handoverEnabled = false;
                }
            }
            // The connecting timeout entry is dropped whichever way the send ended.
            removeConnectingStatusTimeoutInfo(udid);
        }

        if (msgType.equals("CONTINUITY_SEND_FILE_INFO")) {
            // On failure the status is reset, the connecting entry removed and a fail result
            // reported.
            if (sendResult != 0) {
                HandoffUtils.logHandoverWarn(TAG,
                    "updateSuperHandoffValueSendFinish: send file failed, reset status.");
                sendHandoffReset(udid);
                removeConnectingStatusTimeoutInfo(udid);
                if (ProactiveHandoverManager.getInstance(context).handoverEnabled) {
                    HandoffUtils.logHandoverInfo(TAG, "handoff-file fail, report to Dcc");
                    ControlCenterManager.getInstance().replyFailResult(sendResult);
                    ProactiveHandoverManager.getInstance(context).handoverEnabled = false;
                }
            }
            // After a failure the block above has already cleared the flag, and sendResult is
            // nonzero anyway, so a failed send is never also reported as a success.
            if (ProactiveHandoverManager.getInstance(context).handoverEnabled
                && sendResult == 0) {
                HandoffUtils.logHandoverInfo(TAG, "handoff-file success, report to Dcc");
                ControlCenterManager.getInstance().replySuccessResult();
                ProactiveHandoverManager.getInstance(context).handoverEnabled = false;
            }
        }

        if (msgType.equals("CONTINUITY_REQUEST")) {
            String packageName = "";
            if (!TextUtils.isEmpty(continuityMsg.packageName)) {
                packageName = continuityMsg.packageName;
            }
            HandoffUtils.logHandoverInfo(TAG, "updateSuperHandoffValueSendFinish: CONTINUITY_REQUEST,"
                + " sendResult: " + sendResult + ", pkgName: " + packageName);
            // Only a successful send that names a package changes state; a failed request or an
            // empty package name leaves everything unchanged.
            if (sendResult == 0 && !TextUtils.isEmpty(packageName)) {
                // Excluded packages get status 1 with the short reset timer; any other package
                // gets status 2 with the one-minute connecting timeout.
                if (HandoffReceiveDelegate.excludedPackageNames.contains(packageName)) {
                    sendSuperHandoffStatus(1, udid, "source");
                    addResetContinuityMsgStatusTimeoutInfo(udid);
                } else {
                    sendSuperHandoffStatus(2, udid, "source");
                    addConnectingStatusTimeoutInfo(udid);
                }
                ProfileManager.getInstance(context).setPeerDevRole(udid, "source");
            }
        }
    }
}
