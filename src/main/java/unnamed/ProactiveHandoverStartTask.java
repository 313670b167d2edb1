/*
 * Runs one proactive handover start toward a peer device, and acts only when mode is 0 and the
 * manager's proactiveFlag is clear. It records the request, marks the peer as "sink" in the
 * profile managers, and replaces any pending message 3 on the status handler with a fresh one
 * carrying this connection's details. It then tries to send a CONTINUITY_PROACTIVE message to the
 * peer. Whether or not that send happens, it uploads a CONTINUITY_REQUEST through the receive
 * delegate after setting handoverEnabled on the manager.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.handoff.common.MagicLinkDelegate;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于开启超级流转业务的任务
 */
public final class ProactiveHandoverStartTask implements Runnable
{
    /**
     * Supplies the context and the proactiveFlag gate, and has its handoverEnabled flag set at the
     * end of run.
     */
    public final ProactiveHandoverManager manager;
    public final int mode;
    public final String packageName;
    public final String deviceId;
    /**
     * Only its sinkProperty is used, and it is copied into the uploaded request when present.
     */
    public final ContinuityMsg sourceRequest;

    public ProactiveHandoverStartTask(ProactiveHandoverManager pManager, int pMode, String pPackageName, String pDeviceId, ContinuityMsg sourceRequestMsg)
    {
        manager = pManager;
        mode = pMode;
        packageName = pPackageName;
        deviceId = pDeviceId;
        sourceRequest = sourceRequestMsg;
    }

    @Override
    public final void run()
    {
        // A nonzero mode returns before any side effect, so nothing is recorded or sent.
        if (mode != 0)
        {
            return;
        }

        if (manager.proactiveFlag)
        {
            return;
        }

        AppProperty extraInfo = sourceRequest.sinkProperty;
        String tag = "ProactiveHandoverManager";
        HandoffUtils.logHandoverInfo(tag, "startAppHandover start");
        RequestReceiveManager.getInstance().addRequestInfo(2, deviceId, packageName);
        Context context = manager.context;
        // deviceId is a node id, and the profile calls below are keyed by the udid derived from it
        // here.
        String udid = ProfileManager.getInstance(context).getUdidByNodeId(deviceId);
        ProfileStatusManager.getInstance(context).sendSuperHandoffStatus(2, udid, "sink");
        ProfileStatusManager statusManager = ProfileStatusManager.getInstance(context);
        // Removing the pending message 3 before queuing a new one keeps an earlier one from being
        // handled alongside this one.
        Handler handler = statusManager.mHandler;
        if (handler != null && handler.hasMessages(3))
        {
            statusManager.mHandler.removeMessages(3);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("physicalConnectType", 8);
        bundle.putString("sinkDevUdid", udid);
        bundle.putString("serviceId", "superHandoff");
        // The bundle carries connection type 8, the sink udid and the service id, and is queued
        // with the value 60000.
        statusManager.sendMessageToHandler(3, 60000, bundle);
        ProfileManager.getInstance(context).setPeerDevRole(udid, "sink");
        HandoffUtils.logHandoverInfo(tag, "sendProactiveHandoverStartReq");

        // The labeled block lets the registration and eligibility checks abandon the proactive
        // send without returning, so the request upload below still runs.
        sendProactiveReq:
        {
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(packageName)) {
                ContinuityMsg continuityMsg = new ContinuityMsg();
                continuityMsg.msgType = "CONTINUITY_PROACTIVE";
                continuityMsg.packageName = packageName;
                continuityMsg.nodeId = MagicLinkDelegate.getInstance(context).getLocalNodeId();
                continuityMsg.deviceName = MagicLinkDelegate.getInstance(context).getLocalDeviceName();
                // A value of 0 or less means no app id was found, and the message then goes out
                // without one.
                int appId = AppAuthManager.getInstance(context).getApplicationAppId(packageName);
                if (appId <= 0)
                {
                    HandoffUtils.logHandoverWarn("ProactiveHandoverManager", "sendProactiveHandoverSupportReq: [Compatible] can not get app id.");
                } else
                {
                    continuityMsg.appId = appId;
                }

                try
                {
                    JSONObject jsonObject = new JSONObject();
                    // dataContent becomes the JSON text {"msgId":3}.
                    jsonObject.put("msgId", 3);
                    continuityMsg.dataContent = jsonObject.toString();
                    String typeName = HandoffUtils.deviceTypeName(OnlineDeviceManager.getInstance().getDeviceType(deviceId));
                    ContinuityMsg registedApp = ProactiveHandoverManager.registeredApps.get(packageName);
                    if (registedApp == null)
                    {
                        HandoffUtils.logHandoverWarn("ProactiveHandoverManager", "sendProactiveHandoverSupportReq,app is not regist");
                        // Breaking here also skips sendStringToTarget, so an unregistered app gets
                        // no proactive message.
                        break sendProactiveReq;
                    }

                    JSONObject eligibilityJson = registedApp.eligibility;
                    if (eligibilityJson == null)
                    {
                        HandoffUtils.logHandoverWarn("ProactiveHandoverManager", "sendProactiveHandoverSupportReq,eligibilityJson is null");
                        break sendProactiveReq;
                    }

                    JSONObject objectValue = new JSONObject();
                    // Only the entry for the peer's device type is forwarded: if eligibility has
                    // keys A and B and the peer maps to A, the message gets {A: value}. A missing
                    // key makes get throw, and that is caught below.
                    objectValue.put(typeName, eligibilityJson.get(typeName));
                    continuityMsg.eligibility = objectValue;
                } catch (JSONException exception) {
                    // After the error is logged the message is still sent, carrying whatever
                    // fields were set before the exception.
                    HandoffUtils.logHandoverError("ProactiveHandoverManager", "sendProactiveHandoverSupportReq: JSONException" + exception.getMessage());
                }

                HandoffSendDelegate.getInstance(context).sendStringToTarget(deviceId, continuityMsg.toJsonObject().toString(), false);
            } else {
                HandoffUtils.logHandoverError("ProactiveHandoverManager", "sendProactiveHandoverStartReq: param is null.");
            }
        }

        ContinuityMsg request = new ContinuityMsg();
        request.msgType = "CONTINUITY_REQUEST";
        request.packageName = packageName;
        // nodeId here is the peer's id, whereas the proactive message carries the local node id.
        request.nodeId = deviceId;
        if (extraInfo != null) {
            request.sinkProperty = extraInfo;
        }

        Objects.toString(request.toJsonObject());
        HandoffUtils.logHandoverDebug("ProactiveHandoverManager");
        // The flag is set before the upload, so the manager already counts handover as enabled
        // while the request is handled.
        manager.handoverEnabled = true;
        HandoffReceiveDelegate.getInstance(context).uploadHandoffData(request, packageName);
    }
}
