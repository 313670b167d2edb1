/*
 * Singleton that asks a BrainClient decision engine which nearby devices should receive a
 * continuity broadcast, starts that broadcast, and later disconnects the devices chosen for a
 * package. startContinuityDecision builds the trigger parameters. doPolicyDecision marks a run in
 * progress and registers a callback with a 2000 ms timeout. The callback's result or timeout then
 * feeds startContinuityBroadcast, which falls back to an eligibility-based node lookup when the
 * decision gave no nodes. continuityRunning, deviceListByPackage and stoppedPackages are shared by
 * these paths and by stopContinuity.
 */
package com.hihonor.handoff.common.send;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.hihonor.brain.BrainCallback;
import com.hihonor.brain.BrainClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContinuityMsg;
import unnamed.HandoffUtils;
import unnamed.OnlineDeviceManager;
import unnamed.StringUtils;
import unnamed.HandoffEventHandler;
import unnamed.TriggerOnConnectCallback;
import unnamed.BroadcastCallback;
import unnamed.ContentInfoAdapter;
import unnamed.BroadcastSendManager;

public final class HandoffDecisionManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    public static volatile HandoffDecisionManager instance;

    public final HandoffEventHandler handler;

    public final Context context;

    /**
     * Set to true by doPolicyDecision and cleared by the decision callback or by stopContinuity.
     * startContinuityBroadcast does nothing while it is false.
     */
    public final AtomicBoolean continuityRunning = new AtomicBoolean();

    /**
     * Holds -1 until the first decision. It is only used to log how long the decision took.
     */
    public long decisionStartMillis = -1L;

    /**
     * The raw deviceList string from a successful decision, keyed by package. stopContinuity uses
     * it to disconnect those devices.
     */
    public final HashMap<String, String> deviceListByPackage = new HashMap<>();

    /**
     * Packages stopped while a decision was running. startContinuityBroadcast skips any package in
     * this set.
     */
    public final CopyOnWriteArraySet<String> stoppedPackages = new CopyOnWriteArraySet<>();

    public HandoffDecisionManager(Context context) {
        this.context = context;
        this.handler = new HandoffEventHandler(this, Looper.getMainLooper(), 8);
    }

    /**
     * Only the context passed on the very first call is kept; later contexts are ignored.
     */
    public static HandoffDecisionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HandoffDecisionManager.class) {
                if (instance == null) {
                    instance = new HandoffDecisionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates a new BrainClient for each call and hands the trigger, parameters, callback and
     * timeout to the connect callback. It returns whether connect succeeded, or false when no
     * context is held.
     */
    public final boolean executeTrigger(
            String triggerId, ArrayMap<String, Object> params, BrainCallback callback, long timeout) {
        HandoffUtils.logHandoverDebug("HandoffDecisionManager");
        if (this.context != null) {
            BrainClient brainClient = new BrainClient(this.context);
            return brainClient.connect(new TriggerOnConnectCallback(brainClient, triggerId, params, callback, timeout));
        } else {
            HandoffUtils.logHandoverError("HandoffDecisionManager", "executeTrigger: params exist null");
            return false;
        }
    }

    /**
     * Sends a DISCONNECT_DEVICE trigger with no callback and a timeout of -1. A null list is only
     * logged.
     */
    public final void doDisconnectDevices(String adjacentNodeList) {
        final String bizDomain = "SuperContinue";
        final String bizType = "SuperContinue";
        HandoffUtils.logHandoverInfo("HandoffDecisionManager", "doDisconnectDevices bizType=" + bizType);
        if (adjacentNodeList != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("bizDomain", bizDomain);
            params.put("bizType", bizType);
            params.put("deviceList", adjacentNodeList);
            executeTrigger("DISCONNECT_DEVICE", params, null, -1);
        } else {
            HandoffUtils.logHandoverError("HandoffDecisionManager", "doDisconnectDevices: params have null!!!");
        }
    }

    /**
     * Returns 0 when the decision trigger's connect succeeded and -1 otherwise, including when the
     * message is null or a JSONException occurs. The content parameter is a JSON string holding
     * only the message's eligibility, under the key "Eligibility".
     */
    public final int startContinuityDecision(ContinuityMsg continuityMsg, ContentInfoAdapter broadcastCb,
            boolean needReport) {
        try {
            if (continuityMsg == null) {
                HandoffUtils.logHandoverWarn("HandoffDecisionManager", "startContinuityDecision: param is null.");
                return -1;
            }
            JSONObject content = new JSONObject();
            content.put("Eligibility", continuityMsg.eligibility);
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("bizDomain", "SuperContinue");
            params.put("bizType", "Broadcast");
            params.put("bizName", continuityMsg.packageName);
            params.put("isOnlyConnect", Boolean.FALSE);
            params.put("connectType", 7);
            params.put("content", content.toString());
            return doPolicyDecision(continuityMsg, params, broadcastCb, needReport) ? 0 : -1;
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("HandoffDecisionManager", "startContinuityDecision: JSONException.");
            return -1;
        }
    }

    public final void stopContinuity(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("HandoffDecisionManager", "stopContinuity: packageName is null.");
            return;
        }

        // While a decision is running, a message with what 1 and the package name is posted with a
        // 2000 ms delay. The package is also marked stopped so that a later callback does not
        // broadcast for it.
        if (this.continuityRunning.get()) {
            Handler localHandler = this.handler;
            Message message = localHandler.obtainMessage();
            message.what = 1;
            message.obj = packageName;
            localHandler.sendMessageDelayed(message, 2000L);
            stoppedPackages.add(packageName);
        } else if (this.deviceListByPackage.containsKey(packageName)) {
            doDisconnectDevices(this.deviceListByPackage.get(packageName));
            this.deviceListByPackage.remove(packageName);
        }
        // Cleared in both branches. As a result, a decision callback that arrives later finds the
        // flag false and startContinuityBroadcast returns without broadcasting.
        this.continuityRunning.set(false);
    }

    public final boolean doPolicyDecision(final ContinuityMsg continuityMsg, ArrayMap<String, Object> params,
            final ContentInfoAdapter broadcastCb, final boolean needReport) {
        // Drops any device list left from an earlier decision for this package before the new run,
        // so stopContinuity cannot disconnect stale devices.
        this.decisionStartMillis = System.currentTimeMillis();
        this.deviceListByPackage.remove(continuityMsg.packageName);
        this.continuityRunning.set(true);
        BrainCallback brainCallback = new BrainCallback() {
            @Override
            public void onResult(Map map) throws RemoteException {
                HandoffUtils.logHandoverInfo("HandoffDecisionManager",
                        "Decision callback, Spend Time = " + (System.currentTimeMillis() - decisionStartMillis) + " Ms!");
                ArrayList<String> adjacentNodeIdList = new ArrayList<>();
                // A missing or non-Integer resultCode gives no nodes and no report, so the
                // broadcast falls back to the eligibility lookup.
                if (map.get("resultCode") instanceof Integer) {
                    final int resultCode = (int) map.get("resultCode");
                    HandoffUtils.logHandoverInfo("HandoffDecisionManager", "Decision result = " + resultCode);
                    // Only resultCode 0 together with a string deviceList records devices. Any
                    // other code leaves the list empty.
                    if (resultCode == 0 && (map.get("deviceList") instanceof String)) {
                        String adjacentNodeList = (String) map.get("deviceList");
                        deviceListByPackage.put(continuityMsg.packageName, adjacentNodeList);
                        adjacentNodeIdList = getNodeIdList(adjacentNodeList);
                    }

                    // 策略执行失败且需要上报时，上报结果
                    if (needReport && (resultCode == -1 || resultCode == 506)) {
                        HandoffUtils.reportDecisionError(resultCode, continuityMsg.packageName);
                    }
                }
                // The broadcast runs before the flag is cleared, because startContinuityBroadcast
                // refuses to run once continuityRunning is false.
                startContinuityBroadcast(HandoffDecisionManager.this, adjacentNodeIdList, continuityMsg,
                        broadcastCb, needReport);
                continuityRunning.set(false);
            }

            @Override
            public void onTimeout() {
                HandoffUtils.logHandoverError("HandoffDecisionManager", "Decision callback, time out!!!");
                if (needReport) {
                    HandoffUtils.reportDecisionError(1001, continuityMsg.packageName);
                }
                // On timeout, code 1001 is reported when needReport is set, and the empty list
                // makes the broadcast use the eligibility lookup.
                startContinuityBroadcast(HandoffDecisionManager.this, new ArrayList<>(), continuityMsg,
                        broadcastCb, needReport);
                continuityRunning.set(false);
            }
        };

        HandoffUtils.logHandoverInfo("HandoffDecisionManager", "doPolicyDecision: enter");
        return executeTrigger("COLLABORATION_DECISION", params, brainCallback, 2000L);
    }

    /**
     * Expects a JSON array of objects, each with a string nodeId. On a JSONException it returns
     * the IDs gathered before the failing element, so [{"nodeId":"a"},{"x":1}] gives [a].
     */
    private static ArrayList<String> getNodeIdList(String adjacentNodeList) {
        final ArrayList<String> adjacentNodeIdList = new ArrayList<>();
        try {
            final JSONArray currentArray = new JSONArray(adjacentNodeList);
            HandoffUtils.logHandoverDebug("HandoffDecisionManager");
            for (int i = 0; i < currentArray.length(); i++) {
                final JSONObject deviceInfo = currentArray.getJSONObject(i);
                adjacentNodeIdList.add(deviceInfo.getString("nodeId"));
            }
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("HandoffDecisionManager", "getNodeIdList: JSONException");
        }
        return adjacentNodeIdList;
    }

    /**
     * Picks the nodes, then broadcasts only if nodes were found, a decision is still marked
     * running, the package name is non-empty and the package is not in stoppedPackages. With a
     * callback it calls startBroadcast; without one it calls sendBroadcast.
     */
    public static void startContinuityBroadcast(HandoffDecisionManager manager,
            ArrayList<String> adjacentNodeIdList, ContinuityMsg continuityMsg, BroadcastCallback broadcastCb,
            boolean needReport) {
        // 决策结果为空时，按设备资格获取节点列表
        ArrayList<String> nodeIds = adjacentNodeIdList;
        if (nodeIds.isEmpty()) {
            nodeIds = OnlineDeviceManager.getInstance().getNodeIdListByEligibility(continuityMsg, needReport);
        }

        // The eligibility lookup can return null; in that case nothing is sent and the null is
        // logged.
        if (nodeIds == null) {
            HandoffUtils.logHandoverError("HandoffDecisionManager", "startContinuityBroadcast: nodeIds is null.");
        } else if (!manager.continuityRunning.get()) {
            HandoffUtils.logHandoverError("HandoffDecisionManager",
                    "startContinuityBroadcast: Continuity broadcast already stop.");
        } else {
            final String pkgName = continuityMsg.packageName;
            if (TextUtils.isEmpty(pkgName)) {
                HandoffUtils.logHandoverError("HandoffDecisionManager", "startContinuityBroadcast: pkgName is null.");
            } else if (manager.stoppedPackages.contains(pkgName)) {
                StringUtils.logConcat("startContinuityBroadcast: ", pkgName, " already stop.",
                        "HandoffDecisionManager");
            } else {
                if (broadcastCb != null) {
                    BroadcastSendManager.getInstance().startBroadcast(manager.context, nodeIds, continuityMsg,
                            broadcastCb, needReport);
                } else {
                    BroadcastSendManager.getInstance().sendBroadcast(manager.context, nodeIds, continuityMsg,
                            needReport);
                }
            }
        }
    }
}
