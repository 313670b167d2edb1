/*
 * Sends handoff continuity messages to a list of remote nodes and keeps the state of one ongoing
 * broadcast. startBroadcast completes the message and records it with its callback and timing
 * under lock. It then sends the message once through sendBroadcast and schedules message 1 on a
 * dedicated HandlerThread. stopBroadcast cancels that message, clears the state and sends a stop
 * message to devices. sendBroadcast only checks preconditions and starts one SendThread per node
 * id; rejected calls return -1, while stopBroadcast returns the send result once it sends.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.handoff.common.MagicLinkDelegate;

import java.util.ArrayList;
import java.util.Iterator;

public final class BroadcastSendManager {
    public static volatile BroadcastSendManager instance;
    /**
     * Outside the constructor, every write in this class to context, broadcastMsg, callback,
     * sendCount, broadcasting and broadcastDelayMs happens inside this lock.
     */
    public static final Object lock = new Object();
    public HandlerThread handlerThread;
    public HandoffEventHandler handler;
    public ContinuityMsg broadcastMsg;
    public BroadcastCallback callback;
    /**
     * Set to 24 when a broadcast starts and to 0 when it stops; nothing else in this class changes
     * it.
     */
    public int sendCount;

    public Context context;

    public boolean broadcasting;

    /**
     * Delay before message 1 is handled after a start: 6000 ms with at most one online device,
     * 5000 ms otherwise, and 5000 until the first start.
     */
    public long broadcastDelayMs;

    public BroadcastSendManager() {
        broadcasting = false;
        broadcastDelayMs = 5000L;
        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();
        // The handler runs on its own started HandlerThread, so delayed messages are processed off
        // the caller's thread; nothing in this class quits that thread.
        handler = new HandoffEventHandler(this, handlerThread.getLooper(), 7);
    }

    /**
     * The synchronized static method makes sure creation, which starts a HandlerThread, happens at
     * most once even when several threads call it.
     */
    public static synchronized BroadcastSendManager getInstance() {
        if (instance == null) {
            instance = new BroadcastSendManager();
        }

        return instance;
    }

    /**
     * Returns the package of the last message stored by startBroadcast, or an empty string if none
     * was ever stored; stopBroadcast does not clear broadcastMsg, so the value survives a stop.
     */
    public final String getCurrentBroadcastApp() {
        String packageName;
        synchronized (lock) {
            if (broadcastMsg == null) {
                HandoffUtils.logHandoverError("BroadcastSendManager", "getCurrentBroadcastApp: mBroadcastMsg is null.");
                return "";
            } else {
                packageName = broadcastMsg.packageName;
            }
        }

        HandoffUtils.logHandoverDebug("BroadcastSendManager");
        return packageName;
    }

    public final boolean isBroadcasting() {
        synchronized (lock) {
            HandoffUtils.logHandoverDebug("BroadcastSendManager");
            return broadcasting;
        }
    }

    /**
     * Checks run in a fixed order and the first failure returns -1: null context or message, empty
     * nodeIdList, Wi-Fi off, handoff setting off, PC cast mode, then a nonzero updateLocalInfo
     * result. The context is stored before the Wi-Fi check, so even a rejected call replaces the
     * saved context.
     */
    public final int sendBroadcast(Context context, ArrayList nodeIdList, ContinuityMsg continuityMsg, boolean isPush) {
        if (context != null && continuityMsg != null) {
            if (nodeIdList.isEmpty()) {
                HandoffUtils.logHandoverError("BroadcastSendManager", "sendBroadcast: nodeIdList is empty.");
                return -1;
            } else {
                synchronized (lock) {
                    this.context = context;
                }

                if (!CommonUtils.isWifiEnabled(context)) {
                    HandoffUtils.logHandoverError("BroadcastSendManager", "sendBroadcast: WiFi is closed.");
                    return -1;
                } else if (!ProfileManager.getInstance(this.context).isSuperHandoffEnabled()) {
                    HandoffUtils.logHandoverError("BroadcastSendManager", "sendBroadcast: handover setting is off.");
                    return -1;
                } else if (HwPCUtilsEx.isPcCastMode()) {
                    HandoffUtils.logHandoverError("BroadcastSendManager", "sendBroadcast: is in PC model.");
                    String packageName = continuityMsg.packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        HandoffUtils.logHandoverInfo("BroadcastSendManager", "sendBroadcast: is in PC model, stopBroadcast = " + stopBroadcast(context, packageName));
                    }

                    return -1;
                } else if (HandoffUtils.updateLocalInfo(context, continuityMsg) != 0) {
                    HandoffUtils.logHandoverError("BroadcastSendManager", "sendBroadcast: updateLocalInfo error.");
                    return -1;
                } else {
                    // One SendThread per node id, each given its own JSON string of the same
                    // message; 0 is returned once the threads are started, without waiting for any
                    // send, so send failures do not show in the result.
                    Iterator iterator = nodeIdList.iterator();

                    while (iterator.hasNext()) {
                        new SendThread(this.context, (String) iterator.next(), continuityMsg.toJsonObject().toString(), isPush).start();
                    }

                    return 0;
                }
            }
        } else {
            HandoffUtils.logHandoverError("BroadcastSendManager", "sendBroadcast: param is null.");
            return -1;
        }
    }

    /**
     * Requires context, message and callback, and the message must first pass perfectHandoffMsg;
     * otherwise -1 is returned before any state changes.
     */
    public final int startBroadcast(Context context, ArrayList nodeIdList, ContinuityMsg broadcastMsg, BroadcastCallback callback, boolean isPush) {
        if (context != null && broadcastMsg != null && callback != null) {
            if (HandoffUtils.perfectHandoffMsg(context, broadcastMsg) != 0) {
                HandoffUtils.logHandoverError("BroadcastSendManager", "startBroadcast: perfectHandoffMsg Error.");
                return -1;
            } else {
                int deviceCount = OnlineDeviceManager.getInstance().getOnlineDeviceCount();
                // Duration and delay follow the online device count: 1 device gives 144000 and
                // 6000 ms, 3 devices give 120000 and 5000 ms.
                if (deviceCount <= 1) {
                    broadcastMsg.broadcastTipsDuration = 144000;
                    HandoffUtils.logHandoverInfo("BroadcastSendManager", "startBroadcast: BROADCAST_TIPS_DURATION_LONG.");
                } else {
                    broadcastMsg.broadcastTipsDuration = 120000;
                    HandoffUtils.logHandoverInfo("BroadcastSendManager", "startBroadcast: BROADCAST_TIPS_DURATION_SHORT.");
                }

                // All broadcast state is replaced together under lock, so isBroadcasting and
                // getCurrentBroadcastApp never observe a new message with old flags.
                synchronized(lock) {
                    this.context = context;
                    this.broadcastMsg = broadcastMsg;
                    this.callback = callback;
                    sendCount = 24;
                    broadcasting = true;
                    if (deviceCount <= 1) {
                        broadcastDelayMs = 6000L;
                    } else {
                        broadcastDelayMs = 5000L;
                    }
                }

                // Dropping any pending message 1 first leaves at most one scheduled after this
                // call, so a restart does not stack timers.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }

                // deviceCount is reused to hold sendBroadcast's result, which is what the caller
                // gets back.
                deviceCount = sendBroadcast(context, nodeIdList, broadcastMsg, isPush);
                // Message 1 is scheduled after broadcastDelayMs whether the send returned 0 or -1.
                handler.sendMessageDelayed(handler.obtainMessage(1), broadcastDelayMs);
                return deviceCount;
            }
        } else {
            HandoffUtils.logHandoverError("BroadcastSendManager", "startBroadcast: param is null.");
            return -1;
        }
    }

    /**
     * Scheduled message 1 is cancelled and the state cleared before the stop message is built, so
     * local state is reset even if building or sending that message fails.
     */
    public final int stopBroadcast(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverError("BroadcastSendManager", "stopBroadcast: packageName is null.");
            return -1;
        } else {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }

            synchronized (lock) {
                sendCount = 0;
                broadcasting = false;
            }

            // The stop message needs both the local device name and node id from
            // MagicLinkDelegate; if either is empty the message is set to null and -1 is returned.
            ContinuityMsg continuityMsg = new ContinuityMsg();
            continuityMsg.msgType = "CONTINUITY_STOP_BROADCAST";
            continuityMsg.packageName = pkgName;
            String deviceName = MagicLinkDelegate.getInstance(context).getLocalDeviceName();
            if (TextUtils.isEmpty(deviceName)) {
                HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createStopBroadcastMsg: can not get local device name.");
                continuityMsg = null;
            } else {
                continuityMsg.deviceName = deviceName;
                String nodeId = MagicLinkDelegate.getInstance(context).getLocalNodeId();
                if (!TextUtils.isEmpty(nodeId)) {
                    continuityMsg.nodeId = nodeId;
                } else {
                    HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createStopBroadcastMsg: Cannot get Local NodeId");
                    continuityMsg = null;
                }
            }

            if (continuityMsg == null) {
                HandoffUtils.logHandoverError("BroadcastSendManager", "stopBroadcast: createStopBroadcastMsg Error.");
                return -1;
            } else {
                // Sent to devices through HandoffSendDelegate rather than to a node list; its
                // return value is logged and returned unchanged.
                int result = HandoffSendDelegate.getInstance(context).sendStringToDevices(continuityMsg.toJsonObject().toString());
                HandoffUtils.logHandoverInfo("BroadcastSendManager", "stopBroadcast: pkgName:" + pkgName + ", ret = " + result);
                return result;
            }
        }
    }

}
