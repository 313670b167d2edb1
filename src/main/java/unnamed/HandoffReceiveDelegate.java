/*
 * Receives continuity messages from peer devices as JSON strings and acts on each one by its
 * msgType. The actions include launching or notifying a local sink app, showing and removing
 * launcher contacts, tips and float balls, tracking received broadcasts, registering incoming file
 * tasks, answering version and icon requests, and passing data back to registered apps.
 * parseRecString is the entry point: it parses and validates the message, checks device
 * capability, then calls processRecMsg, which switches on the type. Most outcomes end in
 * uploadHandoffData, which needs dataEventCallback to be set beforehand and nulls the message's
 * packageName before serializing it. User-facing toasts and delayed failure notifications are
 * posted to a handler on a private HandlerThread. Before posting, each path removes any pending
 * message with the same what code, so at most one of each kind waits in the queue.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.HiTrace;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;
import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.controlcenter_aar.bean.ConflictionResult;
import com.hihonor.controlcenter_aar.bean.ServiceInfo;
import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.kitassistant.sdk.KitAssistantSDK;
import com.hihonor.kitassistant.service.result.AppInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. Its mutable fields are shared between binder or session callers and
 * the handler thread without locking, apart from the locks taken from other managers inside a few
 * cases.
 */
public final class HandoffReceiveDelegate {

    private static final String TAG = "HandoffReceiveDelegate";

    /**
     * Packages in this mutable static list take the CONTINUITY_REQUEST branch that sends status 1
     * and a reset timeout, instead of status 2 and a connecting timeout.
     */
    public static final ArrayList excludedPackageNames = new ArrayList<>(Arrays.asList("com.hihonor.filemanager", "com.hihonor.calendar"));

    /**
     * Keyed by package name directly followed by node id, with no separator, and holds the source
     * pid as an Integer. It is filled only after a CONTINUITY_MSG activity start succeeds and the
     * pid is nonzero.
     */
    public final ConcurrentHashMap appProcessIds = new ConcurrentHashMap();

    /**
     * Written together with tipsPackageName by saveCurrentShowTipsInfo, so both hold the package
     * and node of the latest tips shown, or both keep their old values.
     */
    public String tipsNodeId;

    /**
     * Maps the package and node key built by StringUtils.concat to the source pid of normal
     * messages.
     */
    public final ConcurrentHashMap normalMsgProcessIds = new ConcurrentHashMap();

    /**
     * Started in the constructor and never quit here, so every handler message runs on this one
     * background thread, in the order it was queued.
     */
    public HandlerThread handlerThread;

    /**
     * Receives what codes 1 (delayed failure notification), 2 (error toast), 3 (hotspot toast), 4
     * (conflict toast) and 5 (removed when a CONTINUITY_MSG arrives).
     */
    public HandoffEventHandler handler;

    /**
     * Must be assigned by outside code before any upload. While it is null, uploadHandoffData
     * returns -1 and uploadDeviceEventToAllApp only logs. Its value field is cast to
     * AppBinderManager on every upload.
     */
    public ContentInfoAdapter dataEventCallback;

    /**
     * Read only when a successful activity start is reported. Nothing in this class writes it, so
     * it stays 0 unless another class sets it.
     */
    public long handoffTimestamp;

    /**
     * Number of consecutive delayed retries scheduled for retryTargetApp by
     * uploadRecFileFailedNotification. It goes back to 0 when the target changes, when a callback
     * is found or after the limit is passed.
     */
    public int retryCount;

    /**
     * Package currently being retried for a receive-file failure. The empty string means no retry
     * is in progress.
     */
    public String retryTargetApp = "";

    public String tipsPackageName;

    public final Context context;

    public static volatile HandoffReceiveDelegate instance;

    /**
     * getLooper is only valid once the thread has been started, which is why start() must come
     * before the handler is built. The context is kept for the singleton's whole lifetime.
     */
    public HandoffReceiveDelegate(Context context) {
        this.context = context;
        this.handlerThread = new HandlerThread("MagicLinkReceiveDelegateHandlerThread");
        this.handlerThread.start();
        this.handler = new HandoffEventHandler(this, handlerThread.getLooper(), 5);
    }

    /**
     * Builds the launcher contact payload from a broadcast message. The timestamp is parsed to a
     * Long, the tip duration is normalized and the peer's numeric device type is turned into a
     * text label. The result is not cached.
     */
    public static NotifyInfo buildNotifyInfo(ContinuityMsg msg) {
        NotifyInfo notifyInfo = new NotifyInfo();
        notifyInfo.appName = msg.appName;
        notifyInfo.packageName = msg.packageName;

        String timeStampStr = msg.timeStamp;
        Long timeStamp = CommonUtils.INVALID_VALUE;
        // A missing or non-numeric timestamp keeps CommonUtils.INVALID_VALUE.
        if (!TextUtils.isEmpty(timeStampStr)) {
            try {
                timeStamp = Long.parseLong(timeStampStr);
            } catch (NumberFormatException e) {
                HandoffUtils.logHandoverError("CommonUtils", "getLongFromString error!" + timeStampStr);
            }
        }
        notifyInfo.timestamp = timeStamp;
        int broadcastTipsDuration = msg.broadcastTipsDuration;
        // Only the extended duration is kept; any other value falls back to the default one.
        notifyInfo.delayTime = (long) (broadcastTipsDuration != 144000 ? 120000 : broadcastTipsDuration);
        notifyInfo.dataContentTitle = msg.getDataContentTitle();
        notifyInfo.srcDeviceId = msg.nodeId;
        notifyInfo.srcDeviceName = msg.getDeviceName();

        // The type comes from OnlineDeviceManager, not from the message. Only type code 1 combined
        // with foldPhoneFlag is rewritten: it becomes 5 when flipPhoneFlag is also set, and 4
        // otherwise.
        int devType = OnlineDeviceManager.getInstance().getDeviceType(msg.nodeId);
        if ((devType == 1) && msg.foldPhoneFlag) {
            HandoffUtils.logHandoverDebug(TAG);
            devType = msg.flipPhoneFlag ? 5 : 4;
        }

        // Scans the codes from StringUtils.enumValues(6) and takes the label of the first code
        // whose value equals devType. If none matches, srcDeviceType stays the empty string.
        String devTypeLabel = "";
        for (int typeCode : StringUtils.enumValues(6)) {
            if (StringUtils.getTypeCodeValue(typeCode) == devType) {
                devTypeLabel = StringUtils.getTypeLabel(typeCode);
                break;
            }
        }
        notifyInfo.srcDeviceType = devTypeLabel;

        return notifyInfo;
    }

    /**
     * The method is synchronized, so only one instance is ever built. Only the first caller's
     * context is kept, and later contexts are ignored.
     */
    public static synchronized HandoffReceiveDelegate getInstance(Context context) {
        if (instance == null) {
            instance = new HandoffReceiveDelegate(context);
        }
        return instance;
    }

    /**
     * Decides whether a contact icon may be shown for a candidate sink package. The message's
     * eligibility JSON is read under the local device type key to get an app market flag. That
     * flag is then combined with install state, system-app support and AppAuthManager's allowed
     * start ids. Empty packageName or null eligibility returns false.
     */
    public static boolean isAllowAppIconShow(Context context, ContinuityMsg msg, String packageName) {
        if ((TextUtils.isEmpty(packageName)) || (msg.eligibility == null)) {
            HandoffUtils.logHandoverError(TAG, "isAllowAppIconShow: param is null.");
            return false;
        } else {
            JSONObject eligibility = msg.eligibility;
            // Look up whether the app is released in the local device's app market.
            int marketFlag = 0;
            String localDevType = HandoffUtils.getLocalDeviceType();
            // An empty or "Unknown" local device type skips the lookup, which leaves marketFlag at
            // 0.
            if (!TextUtils.isEmpty(localDevType) && !localDevType.equals("Unknown")) {
                try {
                    // JSONObject.get throws JSONException when the key is absent, and the catch
                    // below turns that into a market flag of 0.
                    Object subObject = eligibility.get(localDevType);
                    // A single object is used only if its eligible package name equals packageName
                    // exactly. Otherwise the flag stays 0.
                    if (subObject instanceof JSONObject) {
                        String eligiblePkgName = HandoffUtils.getEligiblePackageName(localDevType, (JSONObject) subObject);
                        if (!TextUtils.isEmpty(eligiblePkgName) && eligiblePkgName.equals(packageName)) {
                            marketFlag = HandoffUtils.getAppMarketFlag(localDevType, (JSONObject) subObject);
                        } else {
                            HandoffUtils.logHandoverError("HandoffEligibilityParseHelper",
                                    "getAppMarketInfo: " + packageName + " not match to " + eligiblePkgName);
                        }
                    } else {
                        // An array is searched in order, and the first object whose eligible
                        // package equals packageName supplies the flag. An array with no match,
                        // and any value that is neither an object nor an array, both end in the
                        // warning and a flag of 0.
                        boolean isFound = false;
                        if (subObject instanceof JSONArray) {
                            JSONArray array = (JSONArray) subObject;
                            for (int i = 0; i < array.length(); i++) {
                                if (array.get(i) instanceof JSONObject) {
                                    String eligiblePkgName = HandoffUtils.getEligiblePackageName(localDevType, (JSONObject) array.get(i));
                                    if (!TextUtils.isEmpty(eligiblePkgName) && eligiblePkgName.equals(packageName)) {
                                        marketFlag = HandoffUtils.getAppMarketFlag(localDevType, (JSONObject) array.get(i));
                                        isFound = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!isFound) {
                            HandoffUtils.logHandoverWarn("HandoffEligibilityParseHelper",
                                    "getAppMarketInfo: Unknown subObject type of " + localDevType);
                            marketFlag = 0;
                        }
                    }
                } catch (JSONException e) {
                    HandoffUtils.logHandoverWarn("HandoffEligibilityParseHelper", "getAppMarketInfo: catch JSONException.");
                    marketFlag = 0;
                }
            } else {
                HandoffUtils.logHandoverError("HandoffEligibilityParseHelper", "getAppMarketInfo: can not get localDevType.");
            }

            // Not installed: true for a supported handover system app, otherwise true only when
            // marketFlag is nonzero. Installed: true if AppAuthManager lists allowed start ids;
            // otherwise false when marketFlag is 0 or the app is a supported system app, and true
            // in every other case.
            if (!AppInstallUtils.isAppInstalled(context, packageName)) {
                if (AppInstallUtils.isSupportHandoverSystemApp(packageName)) {
                    HandoffUtils.logHandoverWarn(TAG, "isAllowAppIconShow: allow show not installed system app:" + packageName);
                    return true;
                } else if (marketFlag != 0) {
                    StringUtils.logConcat("isAllowAppIconShow: allow show not installed app: ", packageName, TAG);
                    return true;
                } else {
                    StringUtils.logConcat("isAllowAppIconShow:", packageName, " is not installed, and not release in market.", TAG);
                    return false;
                }
            } else if (!TextUtils.isEmpty(AppAuthManager.getInstance(context).getAllowStartAppIds(packageName))) {
                return true;
            } else if (marketFlag == 0) {
                StringUtils.logConcat("isAllowAppIconShow:", packageName, " is not release in app market.", TAG);
                return false;
            } else if (AppInstallUtils.isSupportHandoverSystemApp(packageName)) {
                StringUtils.logConcat("isAllowAppIconShow:", packageName, " is system app.", TAG);
                return false;
            } else {
                StringUtils.logConcat("isAllowAppIconShow: ", packageName, TAG);
                return true;
            }
        }
    }

    /**
     * Returns the business names of running services that count as possible conflicts. It never
     * returns null: a null or empty list gives an empty set, and duplicate names collapse because
     * a set is used.
     */
    public static CopyOnWriteArraySet parseRunningBusinessNames(List list) {
        CopyOnWriteArraySet businessSet = new CopyOnWriteArraySet();
        if ((list == null) || list.isEmpty()) {
            HandoffUtils.logHandoverWarn(TAG, "parseRunningServiceInfo: businessSet is null.");
            return businessSet;
        }

        Iterator it = list.iterator();
        ServiceInfo serviceInfo;
        while (it.hasNext()) {
            serviceInfo = (ServiceInfo) it.next();
            if ((serviceInfo != null) && (!TextUtils.isEmpty(serviceInfo.getBusinessName()))) {

                HandoffUtils.logHandoverInfo(TAG, "parseRunningServiceInfo: " + serviceInfo.getBusinessName()
                        + ", physicalConnectType: " + serviceInfo.getPhysicalConnectType() + ", businessConnectType: "
                        + serviceInfo.getBusinessConnectType() + ", status: " + serviceInfo.getStatus());

                // A service is skipped when bit 2 is clear in its physical connect type while its
                // business connect type is nonzero, or when its status is neither 1 nor 2.
                // Examples: physical 3, business 5, status 1 is kept because 3 & 2 == 2. Physical
                // 1, business 5, status 1 is skipped. Physical 1, business 0, status 2 is kept.
                if ((((serviceInfo.getPhysicalConnectType() & 2) != 2) && (serviceInfo.getBusinessConnectType() != 0))
                    || ((serviceInfo.getStatus() != 1) && (serviceInfo.getStatus() != 2))) {
                    continue;
                }

                businessSet.add(serviceInfo.getBusinessName());
            }
        }
        return businessSet;
    }

    /**
     * The session must be a MagicLinkSession with a non-empty peer device id, because it is cast
     * without a check. Invalid JSON, an empty msgType or an empty packageName ends the call
     * silently, and the result of processRecMsg is not returned.
     */
    public final void parseRecString(Session session, String jsonStr) {
        if ((session == null) || TextUtils.isEmpty(((MagicLinkSession) session).getPeerDeviceId()) || (TextUtils.isEmpty(jsonStr))) {
            HandoffUtils.logHandoverError(TAG, "parseRecString: param is null.");
            return;
        }

        JSONObject jsonObject = null;
        // A parse failure is only logged, and the null jsonObject then leads to the early return
        // below.
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            HandoffUtils.logHandoverWarn(TAG, "jsonStrToContinuityMsg: catch JSONException.");
        }
        ContinuityMsg msg = null;
        if (jsonObject != null) {
            msg = new ContinuityMsg(jsonObject);
        }
        if (msg == null) {
            HandoffUtils.logHandoverWarn(TAG, "parseRecString: JsonStr to ContinuityMsg error.");
            return;
        } else {

            String msgType = msg.msgType;
            String packageName = msg.packageName;
            if (TextUtils.isEmpty(msgType) || TextUtils.isEmpty(packageName)) {
                HandoffUtils.logHandoverError(TAG, "parseRecString: msgType or packageName is null.");
                return;
            } else {
                // The required capability depends on the package: super-notify packages need
                // capability "3" and all others need "1". A device lacking it drops the message
                // before any dispatch.
                boolean isSuperNotify = HandoffUtils.isSuperNotify(msg.packageName);
                if (isSuperNotify) {
                    if (!CommonUtils.isSupportTargetCapability("3")) {
                        HandoffUtils.logHandoverWarn(TAG, "parseRecString: this device is not support notify.");
                        return;
                    }
                } else if (!CommonUtils.isSupportTargetCapability("1")) {
                    HandoffUtils.logHandoverWarn(TAG, "parseRecString: this device is not support handoff.");
                    return;
                }

                String peerDeviceId = ((MagicLinkSession) session).getPeerDeviceId();
                int deviceType = OnlineDeviceManager.getInstance().getDeviceType(peerDeviceId);
                // Only when the peer's device type is 0 are the node id and name taken from the
                // session and OnlineDeviceManager. For any other type, the values carried in the
                // message are trusted as sent.
                if (deviceType == 0) {
                    msg.nodeId = peerDeviceId;
                    msg.deviceName = OnlineDeviceManager.getInstance().getDeviceName(peerDeviceId);
                }

                HandoffUtils.logHandoverInfo(TAG, "[MsgTag Rec] parseRecString: msgType:" + msgType + ", PeerDeviceName:"
                        + CommonUtils.maskString(msg.getDeviceName()) + ", PeerDevType:" + deviceType + ", PeerNodeId:"
                        + HandoffUtils.maskNodeId(msg.nodeId) + ", App:" + msg.packageName + ", RouteType:"
                        + HandoffUtils.routeTypeName(((MagicLinkSession) session).getRouteType()));

                processRecMsg(msg, session);
            }
        }
    }

    /**
     * Handles an APP_ICON_SEND reply. It caches the icon and name, and if a launcher notify for
     * the same package is pending, it fills that notify in and shows it together with tips. It
     * returns 0 in every case, including when the cache add fails or fields are empty.
     */
    public final int handleAppIconInfoReturn(ContinuityMsg msg) {
        AppBaseInfo appBaseInfo = new AppBaseInfo();
        appBaseInfo.iconInfo = msg.dataContent;
        appBaseInfo.appName = msg.appName;
        // A failed cache add is only logged, and the pending-notify handling still runs.
        if (MultiTypeHolder.getInstance().addAppBaseInfo(msg.packageName, appBaseInfo)) {
            HandoffUtils.logHandoverInfo(TAG, "add package: " + msg.packageName + " app base info cache success!");
        } else {
            HandoffUtils.logHandoverInfo(TAG, "add package: " + msg.packageName + " app base info cache failed!");
        }

        LauncherContactManager contactManager = LauncherContactManager.getInstance(this.context);
        String packageName = msg.packageName;
        String appName = msg.appName;
        String iconContent = msg.dataContent;
        // All three fields are required. Without them the pending message is left untouched and
        // can still be completed by a later icon reply.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(iconContent)) {
            // BOX_LOCK is taken before PENDING_LOCK, the order LauncherContactManager requires,
            // because notifyShowContact takes BOX_LOCK once the launcher has shown the tip.
            synchronized (LauncherContactManager.BOX_LOCK) {
            synchronized (LauncherContactManager.PENDING_LOCK) {
                // The icon completes a pending notify only if pendingMessage is for the same
                // package. It is then shown with the tips and cleared, so a late icon for it does
                // nothing.
                NotifyInfo lastNotifyInfo = contactManager.pendingMessage;
                if (lastNotifyInfo == null) {
                    HandoffUtils.logHandoverInfo("LauncherContactManager",
                            packageName + " onRequestAppIconInfoReturn: lastInvokeNotifyLauncherShowContactMessage is empty ");
                } else if (packageName.equals(lastNotifyInfo.packageName)) {
                    NotifyInfo notifyInfo = contactManager.pendingMessage;
                    notifyInfo.appName = appName;
                    notifyInfo.appIconBase64 = iconContent;
                    contactManager.ignoreNextShow = true;
                    HandoffUtils.logHandoverInfo("LauncherContactManager", "onRequestAppIconInfoReturn: start notify launcher");
                    contactManager.notifyShowContact(contactManager.pendingMessage);
                    // The tips message carries only the package, the source node id and, when the
                    // pending source type label is "fold_phone", the fold flag. It is not a copy
                    // of the original broadcast.
                    ContinuityMsg tipsMsg = new ContinuityMsg();
                    tipsMsg.packageName = packageName;
                    NotifyInfo currentNotifyInfo = contactManager.pendingMessage;
                    tipsMsg.nodeId = currentNotifyInfo.srcDeviceId;
                    if (!TextUtils.isEmpty(currentNotifyInfo.srcDeviceType) && contactManager.pendingMessage.srcDeviceType.equals("fold_phone")) {
                        HandoffUtils.logHandoverInfo("LauncherContactManager", "onRequestAppIconInfoReturn: devType is FoldPhone.");
                        tipsMsg.foldPhoneFlag = true;
                    }
                    YoyoCardManager.getInstance(contactManager.context).notifyShowTips(tipsMsg);
                    // Cleared while both locks are still held, so another icon reply that enters
                    // later finds pendingMessage null and only logs.
                    contactManager.pendingMessage = null;
                } else {
                    HandoffUtils.logHandoverInfo("LauncherContactManager",
                            "onRequestAppIconInfoReturn: temporaryStorageNotifyInfo not contain package ".concat(packageName));
                }
            }
            }
        } else {
            HandoffUtils.logHandoverError("LauncherContactManager", "onRequestAppIconInfoReturn: packageName or appName or iconContent is empty!");
        }
        return 0;
    }

    /**
     * Handles a peer's CONTINUITY_FAILED report. It cancels any queued failure notification, maps
     * the package name, picks toasts from the error text, and queues a new what=1 message 500 ms
     * later with packageName, nodeId and errorCode. It returns -1 only when dataContent,
     * packageName or nodeId is empty, and 0 otherwise.
     */
    public final int processContinuityFailedReport(ContinuityMsg msg) {
        int i;
        HiTrace.setId(TraceContext.getInstance().getTraceId());
        if ((TextUtils.isEmpty(msg.dataContent)) || (TextUtils.isEmpty(msg.packageName)) || TextUtils.isEmpty(msg.nodeId)) {
            HandoffUtils.logHandoverError(TAG, "processContinuityFailedReport: param is null.");
            return -1;
        } else {

            String dataContent = msg.dataContent;
            StringUtils.logConcat("[FileTag Rec] processContinuityFailedReport: dataContent:", dataContent, TAG);

            // Removing the queued what=1 first keeps a single pending failure notification, so
            // back-to-back reports deliver only the newest one.
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }

            Bundle bundle = new Bundle();
            String packageName = msg.packageName;
            String nodeId = msg.nodeId;
            // A mapping exists when an earlier broadcast chose a local sink app whose name differs
            // from the source app. The bundle then names the local package instead of the one sent
            // by the peer.
            String mappedPackageName = ContinuityMapper.getInstance().getMappedPackageName(nodeId, packageName);
            if (!TextUtils.isEmpty(mappedPackageName)) {
                HandoffUtils.logHandoverInfo(TAG, "processContinuityFailedReport:" + packageName + " map to " + mappedPackageName);
                packageName = mappedPackageName;
            }
            bundle.putString("packageName", packageName);
            bundle.putString("nodeId", nodeId);

            Message message = new Message();
            message.what = 1;
            // Connection failures first look for a conflicting business to report. If none is
            // found, they fall back to a generic toast with the raw error text. In every case the
            // errorCode is -3002.
            if ("ERROR_P2P_CONFLICT".equals(dataContent) || "ERROR_CONNECT_FAILED".equals(dataContent)) {
                HandoffUtils.logHandoverWarn(TAG, "[FileTag Rec] processContinuityFailedReport: " + dataContent);
                Context context = this.context;
                String udidByNodeId = ProfileManager.getInstance(context).getUdidByNodeId(nodeId);
                String localUdid = ProfileManager.getInstance(context).getLocalUdid();
                boolean has = false;
                if (TextUtils.isEmpty(udidByNodeId) || TextUtils.isEmpty(localUdid)) {
                    HandoffUtils.logHandoverWarn(TAG, "hasBusinessConflict: param is null.");
                } else {
                    // The check needs both the peer's udid and the local udid. The results are
                    // split by device udid, and entries missing a device name, business name or
                    // udid are skipped.
                    Set conflictionResults = DccAarApi.checkConflictServiceInfo(context, udidByNodeId, localUdid, "superHandoff", 1);
                    if ((conflictionResults == null) || conflictionResults.isEmpty()) {
                        HandoffUtils.logHandoverWarn(TAG, "hasBusinessConflict: conflictionResults is null.");
                    } else {
                        CopyOnWriteArraySet business1 = new CopyOnWriteArraySet();
                        CopyOnWriteArraySet business2 = new CopyOnWriteArraySet();
                        String deviceName = "";
                        Iterator it = conflictionResults.iterator();
                        while (it.hasNext()) {
                            ConflictionResult result = (ConflictionResult) it.next();
                            if ((result == null) || (TextUtils.isEmpty(result.getDeviceName()))
                                || (TextUtils.isEmpty(result.getBusinessName())) || (TextUtils.isEmpty(result.getDeviceUdid()))) {
                                continue;
                            }
                            if (result.getDeviceUdid().equals(udidByNodeId)) {
                                business1.add(result.getBusinessName());
                                // When several peer results exist, deviceName ends up as the name
                                // from the last one iterated.
                                deviceName = result.getDeviceName();
                            } else if (result.getDeviceUdid().equals(localUdid)) {
                                business2.add(result.getBusinessName());
                            }
                        }
                        // Local conflicts win and are shown with an empty device name. Peer
                        // conflicts are shown only when a peer device name was found. Example:
                        // local {A} and peer {B} shows A only, while local {} and peer {B} with
                        // name "Pad" shows B for "Pad".
                        if (business2.size() > 0) {
                            HandoffUtils.logHandoverInfo(TAG, "hasBusinessConflict: localBusinessSet.size = " + business2.size());
                            sendConflictToastHandlerMsg("", business2);
                            has = true;
                        } else if (!TextUtils.isEmpty(deviceName) && business1.size() > 0) {
                            sendConflictToastHandlerMsg(deviceName, business1);
                            HandoffUtils.logHandoverInfo(TAG, "hasBusinessConflict: srcBusinessSet.size = " + business1.size());
                            has = true;
                        } else {
                            HandoffUtils.logHandoverWarn(TAG, "hasBusinessConflict: not has ConflictServiceInfo.");
                        }
                    }
                }

                // Second check, run only if the first found nothing. It queries running services
                // locally first, then on the peer. The udids are read again rather than reused,
                // and an empty udid skips this check entirely.
                if (!has) {
                    String udidByNodeId2 = ProfileManager.getInstance(context).getUdidByNodeId(nodeId);
                    String localUdid2 = ProfileManager.getInstance(context).getLocalUdid();
                    if (TextUtils.isEmpty(udidByNodeId2) || TextUtils.isEmpty(localUdid2)) {
                        HandoffUtils.logHandoverWarn(TAG, "checkRunningServiceInfo: param is null.");
                    } else {
                        List list = DccAarApi.queryRunningServiceInfo(context, true, new ArrayList(Arrays.asList(localUdid2)));
                        CopyOnWriteArraySet localBusinessSet = parseRunningBusinessNames(list);
                        // superHandoff is removed from the local set because it is the business
                        // being started. Without this, every failed handoff would be reported as a
                        // conflict with itself.
                        localBusinessSet.remove("superHandoff");
                        if (localBusinessSet.size() > 0) {
                            has = true;
                            HandoffUtils.logHandoverInfo(TAG, "checkRunningServiceInfo: localBusinessSet.size = " + localBusinessSet.size());
                            sendConflictToastHandlerMsg("", localBusinessSet);
                        } else {
                            list = DccAarApi.queryRunningServiceInfo(context, false, new ArrayList(Arrays.asList(udidByNodeId2)));
                            CopyOnWriteArraySet srcBusinessSet = parseRunningBusinessNames(list);
                            // The peer's name here comes from OnlineDeviceManager, so peer
                            // services are ignored when that manager has no name for the node.
                            String deviceName = OnlineDeviceManager.getInstance().getDeviceName(nodeId);
                            if (!TextUtils.isEmpty(deviceName) && (srcBusinessSet.size() > 0)) {
                                has = true;
                                sendConflictToastHandlerMsg(deviceName, srcBusinessSet);
                                HandoffUtils.logHandoverInfo(TAG, "checkRunningServiceInfo: srcBusinessSet.size = " + srcBusinessSet.size());
                            } else {
                                HandoffUtils.logHandoverWarn(TAG, "checkRunningServiceInfo: not has ConflictServiceInfo.");
                            }
                        }
                    }
                }
                // The generic toast is posted only when neither check posted a conflict toast, so
                // the user sees one message.
                if (!has) {
                    sendErrorToastHandlerMsg(dataContent);
                }
                bundle.putInt("errorCode", -3002);
            } else if ("ERROR_SOURCE_SHARING_HOTSPOT".equals(dataContent)
                       || "ERROR_SINK_SHARING_HOTSPOT".equals(dataContent)) {
                HandoffUtils.logHandoverWarn(TAG, "[FileTag Rec] processContinuityFailedReport: " + dataContent);
                // The source hotspot case needs the peer's name for what=3. Without it, the
                // generic connect-failed toast is shown instead. The sink hotspot case posts
                // what=3 with an empty string, and either way the errorCode is -3002.
                if ("ERROR_SOURCE_SHARING_HOTSPOT".equals(dataContent)) {
                    String deviceName2 = msg.getDeviceName();
                    if (!TextUtils.isEmpty(deviceName2)) {
                        if (this.handler.hasMessages(3)) {
                            this.handler.removeMessages(3);
                        }
                        this.handler.sendMessage(this.handler.obtainMessage(3, deviceName2));
                    } else {
                        HandoffUtils.logHandoverWarn(TAG, "[FileTag Rec] processContinuityFailedReport: can not get device name.");
                        sendErrorToastHandlerMsg("ERROR_CONNECT_FAILED");
                    }
                } else {
                    if (this.handler.hasMessages(3)) {
                        this.handler.removeMessages(3);
                    }
                    this.handler.sendMessage(this.handler.obtainMessage(3, ""));
                }
                i = -3002;
                bundle.putInt("errorCode", i);
            } else if ("ERROR_FILE_TOO_LARGE".equals(dataContent)) {
                HandoffUtils.logHandoverWarn(TAG, "[FileTag Rec] processContinuityFailedReport: ERROR_FILE_TOO_LARGE");
                sendErrorToastHandlerMsg(dataContent);
                bundle.putInt("errorCode", -3003);
            } else {
                HandoffUtils.logHandoverWarn(TAG, "[FileTag Rec] processContinuityFailedReport: ERROR_UNKNOWN");
                bundle.putInt("errorCode", -1);
            }
            message.setData(bundle);
            // The notification is queued even when a toast was posted, so the app is told of the
            // failure 500 ms after the report.
            this.handler.sendMessageDelayed(message, 500L);
            return 0;
        }
    }

    /**
     * Dispatches one parsed message by msgType and returns the handler's result, generally 0 for
     * success and -1 for failure. msgType must be non-null because it is switched on as a String.
     * parseRecString guarantees this, but direct callers must too.
     */
    public final int processRecMsg(ContinuityMsg msg, Session session) {
        String msgType = msg.msgType;
        switch (msgType) {
            case "CONTINUITY_FAILED":
                return processContinuityFailedReport(msg);
            // Here msgType is reused to hold the package name, and unlike the failure and feedback
            // cases no package mapping is applied before the upload.
            case "CONTINUITY_SEND_FILE_RESULT": {
                HiTrace.setId(TraceContext.getInstance().getTraceId());
                msgType = msg.packageName;
                int ret = uploadHandoffData(msg, msgType);
                HandoffUtils.logHandoverInfo(TAG, "[FileTag Send] processFileTransResult: pkgName = " + msgType + ", ret = " + ret);
                return ret;
            }
            // Maps the package first. Super-notify packages get their declared service started
            // with dataContent, nodeId and deviceName as extras. Any other package has its source
            // pid recorded and the message uploaded to it. It returns -1 when packageName or
            // nodeId is empty.
            case "NORMAL_MSG": {
                int ret = -1;
                String packageName = msg.packageName;
                String nodeId = msg.nodeId;
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(nodeId)) {
                    String mappedPackageName = ContinuityMapper.getInstance().getMappedPackageName(nodeId, packageName);
                    if (!TextUtils.isEmpty(mappedPackageName)) {
                        HandoffUtils.logHandoverInfo(TAG, "processNormalMsg: " + packageName + " map to " + mappedPackageName);
                        packageName = mappedPackageName;
                    }
                    if (HandoffUtils.isSuperNotify(packageName)) {
                        // A super-notify message without dataContent returns -1 at once, skipping
                        // the final log line.
                        if (!TextUtils.isEmpty(nodeId) && (!TextUtils.isEmpty(msg.dataContent))) {
                            String dataContent = msg.dataContent;
                            String deviceName = msg.getDeviceName();
                            HiTrace.setId(TraceContext.getInstance().getTraceId());
                            ret = 0;
                            Context context = this.context;
                            if (context != null && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(nodeId)
                                    && !TextUtils.isEmpty(dataContent)) {
                                String serviceName = HandoffUtils.getSuperNotifyServiceName(context, packageName);
                                if (!TextUtils.isEmpty(serviceName)) {
                                    Intent intent = new Intent();
                                    intent.setClassName(packageName, serviceName);
                                    // A new task is needed to start an activity from a
                                    // non-activity context.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction("com.hihonor.handoff.ACTION_APP_DATA_HANDOFF");
                                    intent.putExtra("dataContent", dataContent);
                                    HandoffUtils.logHandoverInfo("MagicLinkUtils", "[MsgTag Rec] startSuperNotifyService.");
                                    intent.putExtra("nodeId", nodeId);
                                    // The device name falls back to OnlineDeviceManager when the
                                    // message carries none, and it may still be empty after that.
                                    if (TextUtils.isEmpty(deviceName)) {
                                        deviceName = OnlineDeviceManager.getInstance().getDeviceName(nodeId);
                                        HandoffUtils.logHandoverWarn("MagicLinkUtils",
                                                "startSuperNotifyService: getDeviceName from OnlineDeviceManager.");
                                    }
                                    intent.putExtra("deviceName", deviceName);
                                    try {
                                        context.startService(intent);
                                    } catch (SecurityException e) {
                                        HandoffUtils.logHandoverWarn("MagicLinkUtils", "startSuperNotifyService: catch SecurityException.");
                                    }
                                } else {
                                    HandoffUtils.logHandoverError("MagicLinkUtils", "startSuperNotifyService: serviceName is null.");
                                    ret = -1;
                                }
                            } else {
                                HandoffUtils.logHandoverError("MagicLinkUtils", "startSuperNotifyService: input para is null.");
                                ret = -1;
                            }
                        } else {
                            HandoffUtils.logHandoverError(TAG, "processNormalMsg: srcNodeId or dataContent is null.");
                            return ret;
                        }
                    } else {
                        // The pid is stored only when it is nonzero. It is keyed by
                        // StringUtils.concat of package and node, which is a different key and map
                        // from the one setAppProcessId uses.
                        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(nodeId) && msg.srcPid != 0) {
                            String appKey = StringUtils.concat(packageName, nodeId);
                            int srcPid = msg.srcPid;
                            if (!TextUtils.isEmpty(appKey) && srcPid != 0) {
                                this.normalMsgProcessIds.put(appKey, srcPid);
                                HandoffUtils.logHandoverDebug(TAG);
                            } else {
                                HandoffUtils.logHandoverError(TAG, "setNormalMsgProcessId: param is null.");
                            }
                        }
                        ret = uploadHandoffData(msg, packageName);
                    }
                    HandoffUtils.logHandoverInfo(TAG, "processNormalMsg: pkgName = " + packageName + ", ret = " + ret);
                } else {
                    HandoffUtils.logHandoverError(TAG, "processNormalMsg: packageName or peerNodeId is null.");
                }
                return ret;
            }
            // Answers a version request. It builds a CONTINUITY_VERSION_RESP carrying version
            // "1.10", the local device name, the local node id and, when the requester sent one,
            // its pid as dstPid, then sends it back to the requester's node. It returns -1 if the
            // node id, package, local name or local node id is missing.
            case "CONTINUITY_VERSION_REQ": {
                int ret = -1;
                if (TextUtils.isEmpty(msg.nodeId)) {
                    HandoffUtils.logHandoverError(TAG, "processVersionReq: param is null.");
                } else {
                    HandoffSendDelegate sendDelegate = HandoffSendDelegate.getInstance(this.context);
                    ContinuityMsg transVersionMsg = null;
                    Context sendContext = sendDelegate.context;
                    if (sendContext != null && !TextUtils.isEmpty(msg.packageName)) {
                        ContinuityMsg versionMsg = new ContinuityMsg();
                        versionMsg.msgType = "CONTINUITY_VERSION_RESP";
                        versionMsg.packageName = msg.packageName;
                        versionMsg.dataContent = "1.10";
                        String localDeviceName = com.hihonor.handoff.common.MagicLinkDelegate.getInstance(sendContext).getLocalDeviceName();
                        if (TextUtils.isEmpty(localDeviceName)) {
                            HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createTransVersionMsg: can not get local device name.");
                        } else {
                            versionMsg.deviceName = localDeviceName;
                            String localNodeId = com.hihonor.handoff.common.MagicLinkDelegate.getInstance(sendContext).getLocalNodeId();
                            if (TextUtils.isEmpty(localNodeId)) {
                                HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createTransVersionMsg: Cannot get Local NodeId");
                            } else {
                                versionMsg.nodeId = localNodeId;
                                int srcPid = msg.srcPid;
                                if (srcPid != 0) {
                                    versionMsg.dstPid = srcPid;
                                }
                                HandoffUtils.logHandoverInfo("HandoffDataProcessHelper",
                                        "createTransVersionMsg: reqApp:" + msg.packageName + ", version:1.10"
                                        + (srcPid == 0 ? "" : StringUtils.concat(" processId:", srcPid)));
                                transVersionMsg = versionMsg;
                            }
                        }
                    } else {
                        HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createTransVersionMsg: param is null.");
                    }
                    if (transVersionMsg == null) {
                        HandoffUtils.logHandoverError("HandoffSendDelegate", "sendVersionToTarget: createSendVersionMsg Error.");
                    } else {
                        // The final false argument is passed unchanged to sendStringToTarget, and
                        // its result becomes this case's return value.
                        ret = sendDelegate.sendStringToTarget(msg.nodeId, transVersionMsg.toJsonObject().toString(), false);
                    }
                }
                return ret;
            }
            // Starts the sink app's data activity for a CONTINUITY_MSG. It first applies the
            // package mapping, then removes any queued what=5, resolves the activity, reports the
            // start result and updates the profile status. It always returns 0; failures are
            // reported, not returned.
            case "CONTINUITY_MSG": {
                HiTrace.setId(TraceContext.getInstance().getTraceId());
                String pkgName = msg.packageName;
                String dataContent = msg.dataContent;
                String nodeId = msg.nodeId;
                String mapPkgName = ContinuityMapper.getInstance().getMappedPackageName(nodeId, pkgName);
                if (TextUtils.isEmpty(mapPkgName)) {
                    HandoffUtils.logHandoverDebug(TAG);
                } else {
                    HandoffUtils.logHandoverDebug(TAG);
                    pkgName = mapPkgName;
                }
                if (this.handler.hasMessages(5)) {
                    this.handler.removeMessages(5);
                }
                HiTrace.setId(TraceContext.getInstance().getTraceId());
                Context context = this.context;
                int startHandoffActivity = -1;
                if (context != null && !TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(dataContent)) {
                    // Prefer the handover action; fall back to the handoff action.
                    String action = "com.hihonor.handover.ACTION_APP_DATA_HANDOVER";
                    String activityName = HandoffUtils.getActivityNameByAction(context, "com.hihonor.handover.ACTION_APP_DATA_HANDOVER", pkgName);
                    if (TextUtils.isEmpty(activityName)) {
                        action = "com.hihonor.handoff.ACTION_APP_DATA_HANDOFF";
                        activityName = HandoffUtils.getActivityNameByAction(context, "com.hihonor.handoff.ACTION_APP_DATA_HANDOFF", pkgName);
                    }
                    // If no activity answers either action, startHandoffActivity stays -1 and the
                    // failure branch below runs.
                    if (!TextUtils.isEmpty(activityName)) {
                        Intent intent = new Intent();
                        intent.setClassName(pkgName, activityName);
                        intent.setAction(action);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("dataContent", dataContent);
                        if (!HandoffUtils.isSuperNotify(pkgName)) {
                            HandoffUtils.logHandoverDebug("MagicLinkUtils");
                        }
                        intent.putExtra("nodeId", nodeId);
                        // Adds a platform extension flag with the value 2 to the intent before
                        // starting the activity.
                        IntentExEx.addHwFlags(intent, 2);
                        try {
                            context.startActivity(intent);
                        } catch (SecurityException e) {
                            HandoffUtils.logHandoverWarn("MagicLinkUtils", "[MsgTag Rec] startHandoffActivity: catch SecurityException.");
                        }
                        StringUtils.logConcat("[MsgTag Rec] startHandoffActivity: ", pkgName, "MagicLinkUtils");
                        startHandoffActivity = 0;
                    }
                } else {
                    HandoffUtils.logHandoverError("MagicLinkUtils", "startHandoffActivity: input para is null.[msg]");
                }
                // On failure, the failed start is reported. On success, the start is reported with
                // handoffTimestamp and the source pid is stored under package plus node id.
                // Messages with handoverType 2 also send a result of -1 or 0 back to the source
                // through ProactiveHandoverManager.
                if (startHandoffActivity != 0) {
                    HandoffUtils.reportStartAppFailed(0, pkgName, nodeId);
                    if (msg.handoverType == 2) {
                        ProactiveHandoverManager.getInstance(context).sendProactiveHandoverResultToSource(-1, pkgName, nodeId);
                    }
                } else {
                    HandoffUtils.reportStartAppSuccess(this.handoffTimestamp, pkgName, nodeId, 0);
                    setAppProcessId(msg.srcPid, pkgName + nodeId);

                    if (msg.handoverType == 2) {
                        ProactiveHandoverManager.getInstance(context).sendProactiveHandoverResultToSource(0, pkgName, nodeId);
                    }
                }
                // This runs whatever the start result was. The connecting timeout is removed
                // before the business status is updated, and then a reset timeout is armed for the
                // same peer udid.
                String udidByNodeId = ProfileManager.getInstance(context).getUdidByNodeId(nodeId);
                ProfileStatusManager.getInstance(context).removeConnectingStatusTimeoutInfo(udidByNodeId);
                ProfileManager.getInstance(context).updateBusinessStatus(1, 8, udidByNodeId, "source", "superHandoff");
                ProfileStatusManager.getInstance(context).addResetContinuityMsgStatusTimeoutInfo(udidByNodeId);
                return 0;
            }
            // Answers an icon request for one package or for a "##"-separated list. For a list,
            // each name is tried in order until sendAppIcon returns 0. Example: "a##b" where a
            // fails and b succeeds returns 0. If all fail, it returns -1, and an empty package or
            // node also returns -1.
            case "APP_ICON_REQUEST": {
                String packageName = msg.packageName;
                String sinkNodeId = msg.nodeId;
                if (TextUtils.isEmpty(packageName) || (TextUtils.isEmpty(sinkNodeId))) {
                    HandoffUtils.logHandoverError(TAG, "processAppIconRequest: packageName or sinkNodeId is null.");
                } else {
                    if (packageName.contains("##")) {
                        HandoffUtils.logHandoverDebug(TAG);
                        // The limit of -1 keeps trailing empty strings, so "a##" yields "a" and
                        // "", and the empty name is tried as well.
                        String[] packageList = packageName.split("##", -1);
                        String[] packageArray = packageList;
                        int length = packageArray.length;

                        String packageNameTemp = null;
                        for (int i = 0; i < length; i++) {
                            packageNameTemp = packageArray[i];
                            HandoffUtils.logHandoverDebug(TAG);
                            int sendAppIcon = HandoffSendDelegate.getInstance(this.context).sendAppIcon(sinkNodeId, packageNameTemp);
                            if (sendAppIcon == 0) {
                                HandoffUtils.logHandoverInfo(TAG, "get app icon and name success");
                                return 0;
                            }
                            HandoffUtils.logHandoverDebug(TAG);
                        }
                        HandoffUtils.logHandoverInfo(TAG, "all packageName are failed!");
                        return -1;
                    }

                    return HandoffSendDelegate.getInstance(this.context).sendAppIcon(sinkNodeId, packageName);
                }
                return -1;
            }
            // Handles the end of a source broadcast. Three outcomes: with no matching broadcast,
            // the tips are removed and 0 is returned; with a matching broadcast that is not the
            // last, only that entry is dropped; with the last one, it is removed and the previous
            // broadcast is shown again.
            case "CONTINUITY_STOP_BROADCAST": {
                String stopDevNodeId = msg.nodeId;
                String stopAppPkgName = msg.packageName;

                if ((TextUtils.isEmpty(stopDevNodeId)) || (TextUtils.isEmpty(stopAppPkgName))) {
                    HandoffUtils.logHandoverError(TAG, "processStopBroadcast: nodeId or packageName is null.");
                    return -1;
                } else {
                    // Without a stored broadcast for this node and package, the tips are removed
                    // without any check and 0 is still returned.
                    boolean isSameDevAppBroadcast = BroadcastReceiveManager.getInstance().hasSameDevAppBroadcast(stopDevNodeId, stopAppPkgName);
                    if (!isSameDevAppBroadcast) {
                        HandoffUtils.logHandoverWarn(TAG, "processStopBroadcast: Don't have Same DevAppBroadcast, nodeId:" + HandoffUtils.maskNodeId(stopDevNodeId) + ", pkgName:" + stopAppPkgName);
                        LauncherContactManager.getInstance(this.context).notifyRemoveTipsWithoutCheck(stopAppPkgName, stopDevNodeId);
                        YoyoCardManager.getInstance(this.context).notifyRemoveTips(stopAppPkgName, stopDevNodeId);
                        return 0;
                    } else {
                        // If a different broadcast is newer, the tips on screen belong to that
                        // one, so only the stored entry is removed.
                        boolean isLastOne = BroadcastReceiveManager.getInstance().isLastDevAppBroadcast(stopDevNodeId, stopAppPkgName);
                        if (!isLastOne) {
                            BroadcastReceiveManager.getInstance().removeAppBroadcastInfo(stopDevNodeId, stopAppPkgName);
                            HandoffUtils.logHandoverInfo(TAG, "processStopBroadcast: removeAppBroadcastInfo, nodeId:" + HandoffUtils.maskNodeId(stopDevNodeId) + ", pkgName:" + stopAppPkgName);
                            return 0;
                        } else {
                            BroadcastReceiveManager broadcastManager = BroadcastReceiveManager.getInstance();
                            // The list holds the newest broadcast at its end, so removing the last
                            // element drops the broadcast being stopped. Example: list [A, B] with
                            // B stopped leaves [A].
                            synchronized (BroadcastReceiveManager.LOCK) {
                                if (broadcastManager.broadcastList.size() > 0) {
                                    ArrayList broadcastInfoList = broadcastManager.broadcastList;
                                    broadcastInfoList.remove(broadcastInfoList.size() - 1);
                                }
                            }
                            String mapPkgName = ContinuityMapper.getInstance().getMappedPackageName(stopDevNodeId, stopAppPkgName);
                            if (!TextUtils.isEmpty(mapPkgName)) {
                                HandoffUtils.logHandoverInfo(TAG, "processStopBroadcast: stop broadcast app:" + stopAppPkgName + " map to " + mapPkgName);
                                stopAppPkgName = mapPkgName;
                            }

                            // Reads the new last entry under the same lock; an empty list gives
                            // null. Between the two locked blocks another thread may change the
                            // list.
                            ContinuityMsg lastBroadcastMsg = null;
                            BroadcastReceiveManager lastBroadcastManager = BroadcastReceiveManager.getInstance();
                            synchronized (BroadcastReceiveManager.LOCK) {
                                if (lastBroadcastManager.broadcastList.size() > 0) {
                                    ArrayList broadcastInfoList = lastBroadcastManager.broadcastList;
                                    lastBroadcastMsg = (ContinuityMsg) broadcastInfoList.get(broadcastInfoList.size() - 1);
                                }
                            }
                            // Nothing earlier to fall back to, so the contact, float ball and tips
                            // for the stopped app are all removed and -1 is returned.
                            if (lastBroadcastMsg == null || TextUtils.isEmpty(lastBroadcastMsg.packageName)) {
                                HandoffUtils.logHandoverWarn(TAG, "processStopBroadcast: last broadcast info is null.");
                                LauncherContactManager.getInstance(this.context).handleRemoveContact(new AppProperty(stopAppPkgName, stopDevNodeId));
                                FloatManager.getInstance(this.context).notifyRemoveFloat(stopDevNodeId, stopAppPkgName);
                                YoyoCardManager.getInstance(this.context).notifyRemoveTips(stopAppPkgName, stopDevNodeId);
                                return -1;
                            } else {
                                String lastPkgName = lastBroadcastMsg.packageName;
                                // Round-tripping through JSON gives a separate message, so
                                // rewriting its packageName below leaves the stored list entry
                                // unchanged.
                                JSONObject jsonObj = lastBroadcastMsg.toJsonObject();
                                ContinuityMsg msgTemp = new ContinuityMsg(jsonObj);
                                // The sink app is selected again for the earlier broadcast,
                                // because install or auth state may have changed since it was
                                // first shown. A refused icon turns the result into the empty
                                // string.
                                String lastAppPkgName = selectSinkAppFromBroadcast(msgTemp, true);
                                boolean isAllowIconShow = isAllowAppIconShow(this.context, msgTemp, lastAppPkgName);
                                if (!isAllowIconShow) {
                                    lastAppPkgName = "";
                                }

                                String lastDevNodeId = msgTemp.nodeId;
                                if (!TextUtils.isEmpty(lastAppPkgName) && !TextUtils.isEmpty(lastDevNodeId)) {
                                    // A sink that differs from the source package records a
                                    // mapping and rewrites the copy. A sink equal to the source
                                    // clears any old mapping, so later messages for it are not
                                    // redirected.
                                    if (!lastPkgName.equals(lastAppPkgName)) {
                                        ContinuityMapper.getInstance().putMapping(lastDevNodeId, lastPkgName, lastAppPkgName);
                                        msgTemp.packageName = lastAppPkgName;
                                    } else {
                                        ContinuityMapper.getInstance().removeMapping(lastDevNodeId, lastPkgName);
                                    }

                                    LauncherContactManager.getInstance(this.context).notifyShowContact(buildNotifyInfo(msgTemp));
                                    YoyoCardManager.getInstance(this.context).notifyShowTips(msgTemp);
                                    saveCurrentShowTipsInfo(msgTemp);
                                    return 0;
                                } else {
                                    HandoffUtils.logHandoverError(TAG, "processStopBroadcast: Last app is not support handoff.");
                                    LauncherContactManager.getInstance(this.context).handleRemoveContact(new AppProperty(stopAppPkgName, stopDevNodeId));
                                    FloatManager.getInstance(this.context).notifyRemoveFloat(stopDevNodeId, stopAppPkgName);
                                    YoyoCardManager.getInstance(this.context).notifyRemoveTips(stopAppPkgName, stopDevNodeId);
                                    return -1;
                                }
                            }
                        }
                    }
                }
            }
            // Registers an incoming file transfer. A task counts as a duplicate when node id,
            // source path and file name all match an existing receive task, and the check and the
            // add happen under recLock. It returns 0 in all cases, even when node id, package or
            // file name is missing.
            case "CONTINUITY_SEND_FILE_INFO": {
                HiTrace.setId(TraceContext.getInstance().getTraceId());
                HandoffUtils.logHandoverInfo(TAG, "[FileTag Rec] processFileInfo: PkgName:" + msg.packageName + ", NodeId:" + HandoffUtils.maskNodeId(msg.nodeId));

                SendTaskManager sendTaskManager = SendTaskManager.getInstance();
                if (!TextUtils.isEmpty(msg.nodeId) && !TextUtils.isEmpty(msg.packageName) && !TextUtils.isEmpty(msg.fileName)) {
                    synchronized (SendTaskManager.recLock) {
                        boolean isExisted = false;
                        Iterator taskIt = sendTaskManager.recTasks.iterator();
                        while (taskIt.hasNext()) {
                            FileTransTask task = (FileTransTask) taskIt.next();
                            String taskNodeId = task.receiverId;
                            // A task with a null receiver id is compared as "", so it never
                            // matches a message, whose node id is known to be non-empty.
                            if (TextUtils.isEmpty(taskNodeId)) {
                                taskNodeId = "";
                            }
                            if (msg.nodeId.equals(taskNodeId) && msg.packageName.equals(task.getSourcePath())
                                    && msg.fileName.equals(task.getFileName())) {
                                isExisted = true;
                                break;
                            }
                        }
                        if (!isExisted) {
                            String taskSinkNodeId = msg.nodeId;
                            String packageName = msg.packageName;
                            String fileName = msg.fileName;
                            // The sender's srcPid is stored as the task's sink pid. A nonzero
                            // handoverType is copied into the task's progress field, while 0
                            // leaves the progress set by the constructor.
                            int sinkPid = msg.srcPid;
                            String sinkDevName = msg.getDeviceName();
                            FileTransTask fileTransTask = new FileTransTask(taskSinkNodeId, packageName, fileName, sinkDevName, sinkPid);
                            int handoverType = msg.handoverType;
                            if (handoverType != 0) {
                                fileTransTask.progress = handoverType;
                            }
                            sendTaskManager.recTasks.add(fileTransTask);
                            HandoffUtils.logHandoverInfo("SendTaskManager", "addRecFileTaskInfo: add taskInfo " + HandoffUtils.maskNodeId(msg.nodeId) + " " + msg.packageName);
                        } else {
                            HandoffUtils.logHandoverWarn("SendTaskManager", "addRecFileTaskInfo: task is exist.");
                        }
                        return 0;
                    }
                }
                HandoffUtils.logHandoverError("SendTaskManager", "addRecFileTaskInfo: param is null.");
                return 0;
            }
            // Handles a sink's request to take over. It records the request, sets the peer's
            // status and role, then uploads the message to the app. If the upload returns 0,
            // broadcasting and continuity for the package are stopped, and the result is reported
            // for statistics. It returns -1 if node id or package is empty.
            case "CONTINUITY_REQUEST": {
                String sinkNodeId = msg.nodeId;
                String packageName = msg.packageName;

                if ((TextUtils.isEmpty(sinkNodeId)) || (TextUtils.isEmpty(packageName))) {
                    HandoffUtils.logHandoverError(TAG, "processSinkRequest: sinkNodeId or packageName is null.");
                    return -1;
                } else {
                    RequestReceiveManager.getInstance().addRequestInfo(1, sinkNodeId, packageName);
                    Context context = this.context;
                    String udidByNodeId = ProfileManager.getInstance(context).getUdidByNodeId(sinkNodeId);
                    // The two status paths differ in value and in timeout: most packages send
                    // status 2 and arm a connecting timeout, while excluded packages send status 1
                    // and arm a reset timeout.
                    if (!excludedPackageNames.contains(packageName)) {
                        ProfileStatusManager.getInstance(context).sendSuperHandoffStatus(2, udidByNodeId, "sink");
                        ProfileStatusManager.getInstance(context).addConnectingStatusTimeoutInfo(udidByNodeId);
                    } else {
                        ProfileStatusManager.getInstance(context).sendSuperHandoffStatus(1, udidByNodeId, "sink");
                        ProfileStatusManager.getInstance(context).addResetContinuityMsgStatusTimeoutInfo(udidByNodeId);
                    }
                    ProfileManager.getInstance(context).setPeerDevRole(udidByNodeId, "sink");

                    int ret = uploadHandoffData(msg, packageName);
                    HandoffUtils.logHandoverDebug(TAG);

                    // After a successful upload, ret is replaced by stopSendBroadcast's result.
                    // That result then decides both uploadResult and the value returned.
                    if (ret == 0) {
                        AppEventMonitor.getInstance(context).unregisterApp(packageName);
                        ret = HandoffSendDelegate.getInstance(context).stopSendBroadcast(packageName);
                        com.hihonor.handoff.common.send.HandoffDecisionManager.getInstance(context).stopContinuity(packageName);
                        ProfileManager.getInstance(context).updateSTApplicationState(false);
                    }

                    int sendDeviceType = OnlineDeviceManager.getInstance().getDeviceType(sinkNodeId);
                    int uploadResult = 0;
                    if (ret == 0) {
                        uploadResult = 1;
                    }
                    RecRequestEntry entry = new RecRequestEntry();
                    entry.appPackageName = packageName;
                    entry.sendDeviceType = sendDeviceType;
                    entry.recvDeviceType = CommonUtils.getDeviceType();
                    entry.uploadResult = uploadResult;
                    UeBigDataReporter.getInstance();
                    Handler reportHandler = UeBigDataReporter.sReportHandler;
                    // With no report handler, this event is dropped and the handler is only
                    // initialised so that later events can be sent.
                    if (reportHandler != null) {
                        reportHandler.obtainMessage(13, entry).sendToTarget();
                    } else {
                        HandoffUtils.logHandoverError("UeBigDataReporter", "reportRecRequestEvent...sReportHandler is null");
                        UeBigDataReporter.initReportHandler();
                    }
                    return ret;
                }
            }
            // Handles a peer's broadcast. The session is bound to the node before any check, so
            // even rejected broadcasts update OnlineDeviceManager. Wi-Fi must be on and handoff
            // enabled. After that come an optional first-use guide, the float ball, local-auth
            // setup, storing the broadcast and showing a contact and tips for the selected sink.
            case "CONTINUITY_BROADCAST": {

                OnlineDeviceManager.getInstance().setSessionByNodeId(session, msg.nodeId);
                boolean isWifiEnabled = CommonUtils.isWifiEnabled(this.context);
                if (!isWifiEnabled) {
                    HandoffUtils.logHandoverError(TAG, "processSourceBroadcast: WiFi is closed.");
                    return -1;
                }
                boolean isHandoffEnabled = ProfileManager.getInstance(this.context).isSuperHandoffEnabled();
                if (!isHandoffEnabled) {
                    HandoffUtils.logHandoverError(TAG, "processSourceBroadcast: handover setting is off.");
                    return -1;
                }
                boolean isDefault = CommonUtils.isDefaultDevice();
                if (!isDefault) {
                    HandoffUtils.logHandoverDebug(TAG);
                } else {
                    try {
                        // The guide is considered only on the default device and only while the
                        // launcher package is the top activity. A SecurityException from the
                        // lookup skips the guide.
                        ActivityInfo activityInfo = (ActivityInfo) ActivityManagerEx.getTopActivity().get("activityInfo");
                        if (activityInfo == null) {
                            HandoffUtils.logHandoverError(TAG, "showHandoffGuide: activityInfo is null.");
                        } else {
                            String topAppPkg = activityInfo.packageName;
                            if ((TextUtils.isEmpty(topAppPkg)) || (!topAppPkg.equals("com.hihonor.android.launcher"))) {
                                HandoffUtils.logHandoverDebug(TAG);
                            } else {
                                Context context = this.context;
                                boolean isFirstUse;
                                if (context == null) {
                                    HandoffUtils.logHandoverWarn("LocalDataStorageUtils", "isFirstUseHandover: context is null.");
                                    isFirstUse = false;
                                } else {
                                    // The stored flag is set to 1 before the dialog starts. The
                                    // guide is therefore shown at most once per preference store,
                                    // even if the start fails.
                                    SharedPreferences sharedPreferences = context.getSharedPreferences("handoffGuidelines", Context.MODE_PRIVATE);
                                    if (sharedPreferences.getInt("hanoffGuide", 0) == 0) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putInt("hanoffGuide", 1);
                                        editor.apply();
                                        isFirstUse = true;
                                    } else {
                                        isFirstUse = false;
                                    }
                                }
                                if (isFirstUse) {
                                    Intent intent = new Intent();
                                    intent.setClassName(context.getPackageName(), context.getPackageName() + ".ui.HandoffFirstGuideDialog");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    HandoffUtils.logHandoverInfo(TAG, "showHandoffGuide: pop HandoffFirstGuideDialog.");
                                    context.startActivity(intent);
                                }
                            }
                        }
                    } catch (SecurityException ex) {
                        HandoffUtils.logHandoverError(TAG, "showHandoffGuide: catch SecurityException.");
                    }
                }

                // The float ball message (what=3) is posted before the required fields are
                // validated. Whether it is posted depends only on the float handler and on
                // isContinuityMsgValid.
                FloatManager floatManager = FloatManager.getInstance(this.context);
                if (floatManager.handler == null) {
                    HandoffUtils.logHandoverWarn("YOYOFloatManager", "handler is null");
                } else if (!YoyoFloatBallHelper.isContinuityMsgValid(msg)) {
                    HandoffUtils.logHandoverDebug("YOYOFloatManager");
                } else {
                    Handler floatHandler = floatManager.handler;
                    floatHandler.sendMessage(floatHandler.obtainMessage(3, 0, 0, msg));
                }
                String sourceAppPkg = msg.packageName;
                String appName = msg.appName;
                String sourceDevNodeId = msg.nodeId;
                String receiveTime = msg.timeStamp;
                JSONObject eligibility = msg.eligibility;

                if ((TextUtils.isEmpty(sourceAppPkg)) || (TextUtils.isEmpty(appName)) || (TextUtils.isEmpty(sourceDevNodeId))
                    || (TextUtils.isEmpty(receiveTime)) || (eligibility == null)) {
                    HandoffUtils.logHandoverError(TAG, "processSourceBroadcast: some handover para is null.");
                    return -1;
                } else {
                    String localDevType = HandoffUtils.getLocalDeviceType();
                    // appMap is ordered and maps candidate sink packages to ids.
                    // selectSinkAppFromBroadcast later relies on that order when picking a sink.
                    LinkedHashMap appMap = HandoffUtils.getAppMap(localDevType, eligibility);

                    if (appMap.size() <= 0) {
                        HandoffUtils.logHandoverError(TAG, "processSourceBroadcast: appMap is empty.");
                        return -1;
                    } else {
                        ArrayList packageNameList = new ArrayList();
                        Iterator entryIt = appMap.entrySet().iterator();
                        while (entryIt.hasNext()) {
                            Map.Entry<String, Integer> entry = (Map.Entry) entryIt.next();
                            String packageNameTemp = entry.getKey();
                            if (!TextUtils.isEmpty(packageNameTemp)) {
                                packageNameList.add(packageNameTemp);
                            }
                        }

                        boolean isAuthByLocalApp;
                        // The first non-empty candidate found in AppAuthManager.localAuthPkgList
                        // counts as locally authorised. When no candidate is found there,
                        // AppAuthManager is initialised here, before sink selection uses it.
                        if (!packageNameList.isEmpty()) {
                            String localSinkPkg = "";
                            for (int i = 0; i < packageNameList.size(); i++) {
                                if (!TextUtils.isEmpty((CharSequence) packageNameList.get(i))
                                        && AppAuthManager.localAuthPkgList.contains(packageNameList.get(i))) {
                                    localSinkPkg = (String) packageNameList.get(i);
                                    break;
                                }
                            }
                            HandoffUtils.logHandoverInfo("AppAuthManager", "isAuthByLocalApp: the sink of " + sourceAppPkg + " is "
                                    + (TextUtils.isEmpty(localSinkPkg) ? "none" : localSinkPkg));
                            isAuthByLocalApp = !TextUtils.isEmpty(localSinkPkg);
                        } else {
                            HandoffUtils.logHandoverWarn("AppAuthManager", "isAuthByLocalApp: pkgNameList is null.");
                            isAuthByLocalApp = false;
                        }
                        if (!isAuthByLocalApp) {
                            AppAuthManager.getInstance(this.context).init();
                        }

                        // A broadcast already stored with the same node, package and timestamp is
                        // a repeat. It returns -1 without showing anything again.
                        boolean isTargetBroadcast = BroadcastReceiveManager.getInstance().hasTargetBroadcast(sourceDevNodeId, sourceAppPkg, receiveTime);
                        if (!isTargetBroadcast) {
                            HandoffUtils.logHandoverDebug(TAG);
                            // The flip check runs only when foldPhoneFlag is set. flipPhoneFlag
                            // becomes true only when DeviceManager reports shape feature 2 for the
                            // peer, and any lookup failure leaves it false.
                            boolean isFlipPhone = msg.foldPhoneFlag;
                            if (isFlipPhone) {
                                ProfileManager profileManager = ProfileManager.getInstance(this.context);
                                String peerNodeId = msg.nodeId;
                                boolean isFlag;
                                if (TextUtils.isEmpty(peerNodeId)) {
                                    HandoffUtils.logHandoverWarn("ProfileManager", "isPeerFlipPhone: param is null.");
                                    isFlag = false;
                                } else {
                                    DeviceManager deviceManager = profileManager.deviceManager;
                                    if (deviceManager == null) {
                                        HandoffUtils.logHandoverError("ProfileManager", "isPeerFlipPhone: mDeviceManager is null.");
                                        isFlag = false;
                                    } else {
                                        try {
                                            Device device = deviceManager.getDevice(peerNodeId);
                                            if (device == null) {
                                                HandoffUtils.logHandoverError("ProfileManager",
                                                        "isPeerFlipPhone: getDevice failed, nodeId: " + HandoffUtils.maskNodeId(peerNodeId));
                                                isFlag = false;
                                            } else {
                                                isFlag = device.getShapeFeature() == 2;
                                            }
                                        } catch (DeviceException e) {
                                            HandoffUtils.logHandoverError("ProfileManager", "isPeerFlipPhone: catch DeviceException.");
                                            isFlag = false;
                                        }
                                    }
                                }
                                msg.flipPhoneFlag = isFlag;
                            }
                            BroadcastReceiveManager broadcastRecvManager = BroadcastReceiveManager.getInstance();
                            // The repeat check is done again under the manager's own method. Then
                            // the older entry for the same node and package is removed and this
                            // message is appended, which keeps the newest broadcast at the end of
                            // the list for the stop-broadcast case.
                            if (broadcastRecvManager.hasTargetBroadcast(msg.nodeId, msg.packageName, msg.timeStamp)) {
                                HandoffUtils.logHandoverWarn("BroadcastReceiveManager", "addBroadcastInfo: broadcastMsg has exist.");
                            } else {
                                broadcastRecvManager.removeAppBroadcastInfo(msg.nodeId, msg.packageName);
                                synchronized (BroadcastReceiveManager.LOCK) {
                                    broadcastRecvManager.broadcastList.add(msg);
                                    HandoffUtils.logHandoverInfo("BroadcastReceiveManager", "addBroadcastInfo: add app:" + msg.packageName);
                                }
                            }
                            // A copy is used for selection so that rewriting packageName to the
                            // sink does not change the stored broadcast.
                            JSONObject jsonObj = msg.toJsonObject();
                            ContinuityMsg msgTemp = new ContinuityMsg(jsonObj);
                            long currentTimeMillis = System.currentTimeMillis();
                            String lastSinkPkgName = selectSinkAppFromBroadcast(msgTemp, true);
                            boolean isAllowIconShow = isAllowAppIconShow(this.context, msgTemp, lastSinkPkgName);
                            if (!isAllowIconShow) {
                                lastSinkPkgName = "";
                            }
                            if (!TextUtils.isEmpty(lastSinkPkgName)) {
                                if (!sourceAppPkg.equals(lastSinkPkgName)) {
                                    HandoffUtils.logHandoverWarn(TAG, "processSourceBroadcast: the sourcePkgName is " + sourceAppPkg + ", but the sinkPkgName is " + lastSinkPkgName);
                                    ContinuityMapper.getInstance().putMapping(sourceDevNodeId, sourceAppPkg, lastSinkPkgName);
                                    msgTemp.packageName = lastSinkPkgName;
                                } else {
                                    ContinuityMapper.getInstance().removeMapping(sourceDevNodeId, sourceAppPkg);
                                }
                                // The elapsed time is split into seconds and milliseconds; for
                                // example, 1234 ms is logged as "1s 234ms".
                                long spendTime = System.currentTimeMillis() - currentTimeMillis;
                                String msg2 = "[MsgTag Rec] processSourceBroadcast: select sinkApp success, spend time:"
                                                  + spendTime / 1000L + "s "
                                                  + spendTime % 1000L
                                                  + "ms";
                                HandoffUtils.logHandoverInfo(TAG, msg2 + (msg.flipPhoneFlag
                                                                            ? ", peer is flip phone."
                                                                            : ""));
                                LauncherContactManager.getInstance(this.context)
                                    .notifyShowContact(buildNotifyInfo(msgTemp));
                                YoyoCardManager.getInstance(this.context).notifyShowTips(msgTemp);
                                saveCurrentShowTipsInfo(msgTemp);
                                return 0;
                            }
                            HandoffUtils.logHandoverError(TAG, "[MsgTag Rec] processSourceBroadcast: select sinkApp failed, spend time:"
                                                                   + (System.currentTimeMillis() - currentTimeMillis) / 1000L + "s "
                                                                   + (System.currentTimeMillis() - currentTimeMillis) % 1000L
                                                                   + "ms");
                            return -1;
                        }
                        // Reached only for repeated broadcasts, which return -1 without touching
                        // stored state.
                        return -1;
                    }
                }
            }
            // dataContent must be a JSON object with an integer eventType. Type 1 is passed to
            // onCopyEventReceivedOnSink with the argument 2, and type 2 to
            // handleRequestClipboardData. The result is 0 only when that handler returns true; a
            // bad JSON string, another event type or a false result gives -1.
            case "CONTINUITY_CLIPBOARD": {
                SuperClipboardManager clipboardManager = SuperClipboardManager.getInstance();
                try {
                    int eventTye = new JSONObject(msg.dataContent).getInt("eventType");
                    switch (eventTye) {
                        case 1:
                            boolean check = clipboardManager.onCopyEventReceivedOnSink(msg, 2);
                            if (check) {
                                return 0;
                            }
                            break;
                        case 2:
                            boolean check2 = clipboardManager.handleRequestClipboardData(msg);
                            if (check2) {
                                return 0;
                            }
                            break;
                        default:
                            HandoffUtils.logHandoverWarn("SuperClipboardManager", "invalid event type");
                            break;
                    }
                } catch (JSONException e) {
                    HandoffUtils.logHandoverError("SuperClipboardManager", "onClipboardStatusChange JSONException");
                }
                return -1;
            }
            case "CONTINUITY_VERSION_RESP":
                return processVersionInfo(msg);
            // The package is mapped to the local sink before uploading, so the feedback reaches
            // the app that actually received the handoff. It returns -1 when the package or node
            // is empty.
            case "CONTINUITY_RESULT_FEEDBACK": {
                HiTrace.setId(TraceContext.getInstance().getTraceId());
                msgType = msg.packageName;
                String nodeId = msg.nodeId;
                if ((TextUtils.isEmpty(msgType)) || (TextUtils.isEmpty(nodeId))) {
                    HandoffUtils.logHandoverError(TAG, "processSinkResultFeedback: packageName is null.");
                    return -1;
                } else {
                    String mapPkgName = ContinuityMapper.getInstance().getMappedPackageName(nodeId, msgType);
                    if (!TextUtils.isEmpty(mapPkgName)) {
                        HandoffUtils.logHandoverInfo(TAG, "processSinkResultFeedback: " + msgType + " map to " + mapPkgName);
                        msgType = mapPkgName;
                    }
                    int ret = uploadHandoffData(msg, msgType);
                    HandoffUtils.logHandoverInfo(TAG, "processSinkResultFeedback: pkgName = " + msgType + ", ret = " + ret);
                    return ret;
                }
            }
            case "APP_ICON_SEND":
                handleAppIconInfoReturn(msg);
                return 0;
            // The proactive handover manager handles the whole message and supplies the return
            // value.
            case "CONTINUITY_PROACTIVE":
                return ProactiveHandoverManager.getInstance(this.context).onRecvProactiveHandoverMsg(msg);
            default:
                HandoffUtils.logHandoverError(TAG, "processRecMsg: Unknown MsgType = " + msg.msgType);
                return -1;
        }
    }

    /**
     * An empty version is sent on as "0". An empty package, or the handoff service's own package,
     * returns 0 without uploading; any other package gets the message through uploadHandoffData.
     */
    public final int processVersionInfo(ContinuityMsg msg) {
        if (TextUtils.isEmpty(msg.nodeId)) {
            HandoffUtils.logHandoverError(TAG, "processVersionInfo: param is null.");
            return -1;
        } else {
            HandoffUtils.maskNodeId(msg.nodeId);
            HandoffUtils.logHandoverDebug(TAG);
            if (TextUtils.isEmpty(msg.dataContent)) {
                msg.dataContent = "0";
            }

            String pkgName = msg.packageName;
            if ((TextUtils.isEmpty(pkgName)) || (pkgName.equals("com.hihonor.handoff"))) {
                return 0;
            } else {
                return uploadHandoffData(msg, pkgName);
            }
        }
    }

    /**
     * Both values are overwritten together or not at all, so the pair always describes the same
     * tips.
     */
    public final void saveCurrentShowTipsInfo(ContinuityMsg msg) {
        if ((!TextUtils.isEmpty(msg.packageName)) && !TextUtils.isEmpty(msg.nodeId)) {
            this.tipsPackageName = msg.packageName;
            this.tipsNodeId = msg.nodeId;
        } else {
            HandoffUtils.logHandoverError(TAG, "saveCurrentShowTipsInfo: param is null.");
        }
    }

    /**
     * Chooses which local package should receive a broadcast. The first installed candidate in
     * appMap order wins; if none is installed, the first non-empty candidate is used. The choice
     * then has to pass the auth checks, and an uninstalled app also needs a market with download
     * permission or a preset system image. Every refusal returns "". runDownload is passed only to
     * isSinkAllowStartedBySourceApp.
     */
    public final String selectSinkAppFromBroadcast(ContinuityMsg msg, boolean runDownload) {
        String sourceAppPkg = msg.packageName;
        JSONObject eligibility = msg.eligibility;
        String sinkAppPkg = "";
        if (!TextUtils.isEmpty(sourceAppPkg) && eligibility != null) {
            String localDevType = HandoffUtils.getLocalDeviceType();
            LinkedHashMap appMap = HandoffUtils.getAppMap(localDevType, eligibility);
            if (appMap.size() <= 0) {
                HandoffUtils.logHandoverError(TAG, "selectSinkAppFromBroadcast: appMap is empty.");
                return "";
            } else {
                boolean isInstalled = false;
                int uId = -1;
                Iterator entryIt = appMap.entrySet().iterator();
                while (entryIt.hasNext()) {
                    Map.Entry<String, Integer> entry = (Map.Entry) entryIt.next();
                    String sinkAppPkgTemp = entry.getKey();
                    int uIdTemp = entry.getValue().intValue();
                    if (TextUtils.isEmpty(sinkAppPkgTemp)) {
                        continue;
                    }

                    if (AppInstallUtils.isAppInstalled(this.context, sinkAppPkgTemp)) {
                        isInstalled = true;
                        sinkAppPkg = sinkAppPkgTemp;
                        uId = uIdTemp;
                        break;
                    }
                    // Example: for candidates {a: 10, b: 20} with only b installed, the result is
                    // b with id 20. With neither installed, it is a with id 10 and isInstalled
                    // false.
                    if (TextUtils.isEmpty(sinkAppPkg)) {
                        sinkAppPkg = sinkAppPkgTemp;
                        uId = uIdTemp;
                    }
                }

                if (TextUtils.isEmpty(sinkAppPkg)) {
                    HandoffUtils.logHandoverError(TAG, "selectSinkAppFromBroadcast: the sink app of " + sourceAppPkg + " is null.");
                    return sinkAppPkg;
                } else {
                    HandoffUtils.logHandoverInfo(TAG, "selectSinkAppFromBroadcast: source app:" + sourceAppPkg + ", sink app:" + sinkAppPkg);
                    boolean isAuthAllowed = AppAuthManager.getInstance(this.context).checkSinkAppAuth(uId, sinkAppPkg, isInstalled);
                    if (!isAuthAllowed) {
                        return "";
                    } else {
                        boolean checkAppForStart = AppAuthManager.getInstance(this.context)
                                                       .isSinkAllowStartedBySourceApp(sinkAppPkg, isInstalled, msg.appId, runDownload);
                        if (!checkAppForStart) {
                            return "";
                        } else {
                            boolean hasDownloadPermission = true;
                            // An uninstalled app that is not a supported system app can only be
                            // offered for download. This requires a selectable app market and
                            // download permission for the candidate's id.
                            if ((!isInstalled) && (!AppInstallUtils.isSupportHandoverSystemApp(sinkAppPkg))) {
                                if (AppInstallUtils.selectAppMarket(this.context) == 0) {
                                    return "";
                                } else {
                                    AppAuthManager authManager = AppAuthManager.getInstance(this.context);
                                    // A negative id never gets download permission, so the -1
                                    // default from an empty map entry cannot pass here.
                                    if (!TextUtils.isEmpty(sinkAppPkg) && uId >= 0) {
                                        if (AppAuthManager.isSystemApp(sinkAppPkg)) {
                                            HandoffUtils.logHandoverInfo("AppAuthManager", "[LocalAuthTag] hasDownloadPermission: " + sinkAppPkg + " is system app.");
                                            hasDownloadPermission = false;
                                        } else if (!KitAssistantSDK.getInstance().isServiceBind()) {
                                            HandoffUtils.logHandoverWarn("AppAuthManager", "[CloudAuthTag] hasDownloadPermission: KitAssistantSDK is not bind.");
                                            KitAssistantSDK kitAssistantSDK = KitAssistantSDK.getInstance();
                                            MultiTypeHolder bindCallback = authManager.serviceConnection;
                                            kitAssistantSDK.bindKitAssistantService(authManager.context, bindCallback);
                                            hasDownloadPermission = false;
                                        } else {
                                            // The scope lookup returns the package registered for
                                            // this id. It must equal the sink package exactly,
                                            // otherwise the download guide is refused.
                                            AppInfoEntity appInfoWithScope = KitAssistantSDK.getInstance()
                                                    .getAppInfoWithScope(uId, "urn:hihonor:hcs:handoff:downloadguide.china");
                                            if (appInfoWithScope == null) {
                                                HandoffUtils.logHandoverError("AppAuthManager",
                                                        "[CloudAuthTag] hasDownloadPermission: getAppInfoWithScope of " + uId + " failed.");
                                                hasDownloadPermission = false;
                                            } else {
                                                String presetPkgName = appInfoWithScope.getPackageName();
                                                if (!TextUtils.isEmpty(presetPkgName) && sinkAppPkg.equals(presetPkgName)) {
                                                    HandoffUtils.logHandoverInfo("AppAuthManager",
                                                            "[CloudAuthTag] hasDownloadPermission: check  " + sinkAppPkg + " success.");
                                                } else {
                                                    HandoffUtils.logHandoverError("AppAuthManager",
                                                            "[CloudAuthTag] hasDownloadPermission: pkgName not match, sinkPkgName:" + sinkAppPkg
                                                            + ", presetPkgName:" + presetPkgName);
                                                    hasDownloadPermission = false;
                                                }
                                            }
                                        }
                                    } else {
                                        HandoffUtils.logHandoverWarn("AppAuthManager", "hasDownloadPermission: param is error.");
                                        hasDownloadPermission = false;
                                    }
                                    if (!hasDownloadPermission) {
                                        return "";
                                    }
                                    return sinkAppPkg;
                                }
                            } else if ((!isInstalled) && AppInstallUtils.isSupportHandoverSystemApp(sinkAppPkg)) {
                                // An uninstalled supported system app is accepted only if its
                                // preset path is non-empty, meaning the system can restore it
                                // without a download.
                                boolean isSystemAppPreset = false;
                                if (!TextUtils.isEmpty(sinkAppPkg) && AppInstallUtils.isSupportHandoverSystemApp(sinkAppPkg)) {
                                    String presetPath = AppInstallUtils.getSystemAppPresetPath(sinkAppPkg);
                                    isSystemAppPreset = !TextUtils.isEmpty(presetPath);
                                    HandoffUtils.logHandoverInfo("AppInstallUtils", "isSystemAppPreset: " + sinkAppPkg + " isPreset: " + isSystemAppPreset);
                                } else {
                                    HandoffUtils.logHandoverError("AppInstallUtils", "isSystemAppPreset: param error.");
                                }

                                if (!isSystemAppPreset) {
                                    return "";
                                }
                                return sinkAppPkg;
                            } else {
                                return sinkAppPkg;
                            }
                        }
                    }
                }
            }
        } else {
            HandoffUtils.logHandoverError(TAG, "selectSinkAppFromBroadcast: some handover para is null.");
            return "";
        }
    }

    /**
     * Posts a conflict toast (what=4) naming up to two business names, taken in the set's
     * iteration order. Example: {X, Y, Z} gives Business1 X and Business2 Y, while {X} gives X and
     * "". An empty devName marks the conflict as local. An empty set, or a first name that is
     * empty, posts nothing.
     */
    public final void sendConflictToastHandlerMsg(String devName, CopyOnWriteArraySet businessSet) {
        int i;
        if (businessSet.size() <= 0) {
            HandoffUtils.logHandoverWarn(TAG, "sendConflictToastHandlerMsg: param is null.");
            return;
        }

        Iterator it = businessSet.iterator();
        String business1 = "";
        String business2 = "";
        String business1Temp = "";

        // Take the first two business names of the set.
        while (it.hasNext()) {
            business1Temp = (String) it.next();

            if (TextUtils.isEmpty(business1)) {
                business1 = business1Temp;
            } else if (TextUtils.isEmpty(business2)) {
                business2 = business1Temp;
                break;
            }
        }

        if (TextUtils.isEmpty(business1)) {
            HandoffUtils.logHandoverWarn(TAG, "sendConflictToastHandlerMsg: business1 is null.");
            return;
        }

        i = 4;
        // Any queued conflict toast is replaced, so only the latest conflict is shown.
        if (this.handler.hasMessages(i)) {
            this.handler.removeMessages(i);
        }

        Message message = new Message();
        message.what = i;
        Bundle bundle = new Bundle();
        bundle.putString("DeviceName", !TextUtils.isEmpty(devName) ? devName: "");
        String str = "Business1";
        bundle.putString(str, business1);
        str = "Business2";
        business1Temp = "";
        if (!TextUtils.isEmpty(business2)) {
            business1Temp = business2;
        }
        bundle.putString(str, business1Temp);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    /**
     * Posts the error text as the message object of what=2, replacing any queued error toast. An
     * empty text posts nothing.
     */
    public final void sendErrorToastHandlerMsg(String errorContent) {
        if (TextUtils.isEmpty(errorContent)) {
            HandoffUtils.logHandoverWarn(TAG, "sendErrorToastHandlerMsg: param is empty.");
            return;
        }

        if (this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
        }
        this.handler.sendMessage(this.handler.obtainMessage(2, errorContent));
    }

    /**
     * Rejects an empty key or a pid of 0. Any other pair overwrites an older entry with the same
     * key.
     */
    public final void setAppProcessId(int srcPid, String appKey) {
        if ((!TextUtils.isEmpty(appKey)) && (srcPid != 0)) {
            this.appProcessIds.put(appKey, Integer.valueOf(srcPid));
            HandoffUtils.logHandoverDebug(TAG);
        } else {
            HandoffUtils.logHandoverError(TAG, "setAppProcessId: param is null.");
        }
    }

    /**
     * Builds a CONTINUITY_FAILED message with the given text, node and error code, and uploads it
     * to packageName. It returns -1 for empty inputs, otherwise uploadHandoffData's result.
     */
    public final int uploadContinuityFailedNotification(String packageName, String nodeId, String dataContent, int errorCode) {
        if ((TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(nodeId)) || TextUtils.isEmpty(dataContent)) {
            HandoffUtils.logHandoverError(TAG, "uploadContinuityFailedNotification: param is null.");
            return -1;
        } else {
            ContinuityMsg msg = new ContinuityMsg();
            msg.msgType = "CONTINUITY_FAILED";
            msg.dataContent = dataContent;
            msg.nodeId = nodeId;
            msg.errorCode = errorCode;
            return uploadHandoffData(msg, packageName);
        }
    }

    /**
     * Sends a device event to every registered app, not to one package. typeCode goes in
     * onlineDevNum and nodeId is fixed to "0". A negative typeCode or empty content is rejected.
     */
    public final void uploadDeviceEventToAllApp(int typeCode, String dataContent) {
        if ((TextUtils.isEmpty(dataContent)) || (typeCode < 0)) {
            HandoffUtils.logHandoverError(TAG, "uploadDeviceEventToAllApp: param error.");
        } else {
            ContinuityMsg msg = new ContinuityMsg();
            msg.msgType = "CONTINUITY_DEVICE_EVENT";
            msg.dataContent = dataContent;
            msg.onlineDevNum = typeCode;
            msg.nodeId = "0";

            if (this.dataEventCallback == null) {
                HandoffUtils.logHandoverWarn(TAG, "uploadDeviceEventToAllApp: mDataEventCallback is null.");
            } else {
                HandoffUtils.logHandoverInfo(TAG, "uploadDeviceEventToAllApp: [DeviceEvent] " + dataContent + " " + typeCode);
                this.dataEventCallback.uploadDataToAllRegisteredApps(msg.toJsonObject().toString());
            }
        }
    }

    /**
     * Common delivery path to one app's callback. Once dataEventCallback is set and the package is
     * non-empty, it returns 0 whether or not the app has registered a callback and even if the
     * remote call fails. Callers cannot detect delivery from the result.
     */
    public final int uploadHandoffData(ContinuityMsg msg, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError(TAG, "uploadHandoffData: param is null.");
            return -1;
        } else {
            if (this.dataEventCallback == null) {
                HandoffUtils.logHandoverError(TAG, "uploadHandoffData: mDataEventCallback is null.");
                return -1;
            } else {
                boolean isSuperNotify = HandoffUtils.isSuperNotify(packageName);
                // For packages other than super-notify, the device name is removed before
                // serializing, so only super-notify receivers get it.
                if (!isSuperNotify) {
                    String nodeId = msg.nodeId;
                    HandoffUtils.logHandoverDebug("MagicLinkUtils");
                    msg.nodeId = nodeId;
                    msg.deviceName = null;
                }
                // This changes the caller's message, so any later reuse of msg sees a null
                // packageName.
                msg.packageName = null;
                HandoffUtils.logHandoverInfo("HandoffReceiveDelegate", "uploadHandoffData: " + msg.msgType);
                ContentInfoAdapter callback = this.dataEventCallback;
                String data = msg.toJsonObject().toString();
                // The callback is looked up by package on each call, so an app that registers
                // later starts receiving uploads without further setup.
                IHandoffCallback handoffCallback = ((AppBinderManager) callback.value).getCallback(packageName);
                if (handoffCallback == null) {
                    HandoffUtils.logHandoverWarn("AppBinderManager", "uploadDataEventToApp: callback is null.");
                } else {
                    try {
                        handoffCallback.handoffDataEvent(data);
                        HandoffUtils.logHandoverInfo("AppBinderManager", "uploadDataEventToApp: upload para to " + packageName);
                    } catch (RemoteException e) {
                        HandoffUtils.logHandoverError("AppBinderManager", "uploadDataEventToApp: catch RemoteException.");
                    }
                }
                return 0;
            }
        }
    }

    /**
     * Reports a failed file receive to packageName's registered callback. If the app has not
     * registered yet, the report is re-queued as a what=1 message after 500 ms. Retries are
     * counted per package: calls 1 to 7 for the same package schedule a retry, and the 8th clears
     * the state and gives up.
     */
    public final void uploadRecFileFailedNotification(int errorCode, String packageName, String nodeId) {
        if ((TextUtils.isEmpty(packageName)) || TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverWarn(TAG, "uploadRecFileFailedNotification: param is null.");
            return;
        } else {
            IHandoffCallback handoffCallback = AppBinderManager.getInstance().getCallback(packageName);
            // A registered callback ends any retry sequence, so the counter starts fresh for the
            // next failure.
            if (handoffCallback != null) {
                this.retryTargetApp = "";
                this.retryCount = 0;
                uploadContinuityFailedNotification(packageName, nodeId, "RECEIVE_FILE_FAILED", errorCode);
                return;
            }

            // A different package, or no package at all, restarts the count, so retries are
            // tracked for only one package at a time.
            if (TextUtils.isEmpty(this.retryTargetApp) || ((!TextUtils.isEmpty(this.retryTargetApp) && (!packageName.equals(this.retryTargetApp))))) {
                this.retryTargetApp = packageName;
                this.retryCount = 0;
            }

            this.retryCount++;
            if (this.retryCount > 7) {
                this.retryTargetApp = "";
                this.retryCount = 0;
                StringUtils.logConcat("uploadRecFileFailedNotification: ", packageName, " is not register handover.", "HandoffReceiveDelegate");
                return;
            }
            // Replacing the queued what=1 keeps only the newest failure. This also cancels a
            // pending notification from processContinuityFailedReport.
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            Bundle bundle = new Bundle();
            bundle.putString("packageName", packageName);
            bundle.putString("nodeId", nodeId);
            bundle.putInt("errorCode", errorCode);
            Message message = new Message();
            message.setData(bundle);
            message.what = 1;
            HandoffUtils.logHandoverInfo(TAG, "uploadRecFileFailedNotification: targetApp:" + this.retryTargetApp + " count:" + this.retryCount);
            this.handler.sendMessageDelayed(message, 500L);
        }
    }

    /**
     * Uploads a CONTINUITY_SEND_FILE_RESULT to the sending app. For example, sink name "Tablet"
     * yields "Tablet,Failed". All three inputs must be non-empty, and the upload result is
     * discarded.
     */
    public final void uploadSendFileFailedNotification(String packageName, String nodeId, String sinkDevName) {
        if ((TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(nodeId)) || (TextUtils.isEmpty(sinkDevName))) {
            HandoffUtils.logHandoverError(TAG, "uploadSendFileFailedNotification: param is null.");
            return;
        }

        ContinuityMsg msg = new ContinuityMsg();
        msg.msgType = "CONTINUITY_SEND_FILE_RESULT";
        // The content is sinkDevName joined with ",Failed" by StringUtils.concat.
        msg.dataContent = StringUtils.concat(sinkDevName, ",Failed");
        msg.nodeId = nodeId;
        uploadHandoffData(msg, packageName);
    }

    /**
     * Uploads a CONTINUITY_FAILED with failedMsgContent and errorCode to the callback registered
     * as "com.android.systemui", not to the app that sent the message. Node id and data content
     * must be non-empty.
     */
    public final void uploadSuperNotificationFailedInfo(String nodeId, String dataContent, String failedMsgContent, int errorCode) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(dataContent)) {
            HandoffUtils.logHandoverError("HandoffReceiveDelegate", "uploadSuperNotificationFailedInfo: param is null.");
            return;
        }

        ContinuityMsg failedMsg = new ContinuityMsg();
        failedMsg.msgType = "CONTINUITY_FAILED";
        failedMsg.dataContent = dataContent;
        failedMsg.nodeId = nodeId;
        failedMsg.errorCode = errorCode;
        failedMsg.failedMsgContent = failedMsgContent;
        uploadHandoffData(failedMsg, "com.android.systemui");
    }
}
