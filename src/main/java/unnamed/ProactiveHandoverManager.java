/*
 * Coordinates a proactive handover negotiation between a source device and a sink device by
 * exchanging CONTINUITY_PROACTIVE messages whose dataContent carries a msgId. On the source,
 * getAppProactiveHandoverSupportProperty stores the caller's command, runs local checks, arms a
 * 5-second timeout and sends msgId 1. The sink answers with msgId 2 built by getMsgExchRes, and
 * the source maps that answer to a result value and replies through the stored command's callback.
 * onRecvProactiveHandoverMsg is the single entry point that routes msgIds 1 to 4 to the sink-side
 * or source-side handler. pendingCmds, keyed by package plus peer udid, is the state shared
 * between the request and every reply path, so a command must be stored before any reply for that
 * pair. One instance is shared through getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.bean.DccResult;
import com.hihonor.devicemanager.Property;
import com.hihonor.handoff.common.MagicLinkDelegate;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProactiveHandoverManager {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully
     * constructed object to threads that read it without taking the lock.
     */
    public static volatile ProactiveHandoverManager instance;

    /**
     * key is app package name and value is registered application information
     */
    public static final ConcurrentHashMap<String, ContinuityMsg> registeredApps =
            new ConcurrentHashMap<String, ContinuityMsg>();

    /**
     * Packages in this list get reply 8 before any other check, even if they are registered.
     */
    public static final List<String> excludedPackages = Arrays.asList(
            "air.tv.douyu.android",
            "com.hihonor.filemanager",
            "com.hihonor.calendar");

    /**
     * On a folded flip phone, a sink package in this list is refused with -15 even when it appears
     * in the outside-screen app list.
     */
    public static final List<String> flipExcludedPackages = Arrays.asList(
            "com.hihonor.notepad");

    /**
     * Comes from whichever caller first reached getInstance.
     */
    public final Context context;

    /**
     * if screen is on
     */
    public boolean screenOn = true;

    public boolean handoverEnabled = false;

    /**
     * Overwritten by every support request, so it holds the flag of the most recent request only,
     * not one per package.
     */
    public boolean proactiveFlag;

    /**
     * Keys have the form packageName + "-" + udid. A command is stored before any check so every
     * reply path can find it; a second request for the same pair replaces the earlier command.
     */
    public final ConcurrentHashMap<String, CallBusinessCmd> pendingCmds =
            new ConcurrentHashMap<String, CallBusinessCmd>();

    public final DeferredTask callback = new DeferredTask(1, this);

    /**
     * May be null; then no timeout is armed, no timeout is cancelled and no start task is posted,
     * while the message exchange itself still happens.
     */
    public HandoffEventHandler handler;

    public ProactiveHandoverManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * Later callers get the existing instance and their context is ignored.
     */
    public static ProactiveHandoverManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProactiveHandoverManager.class) {
                if (instance == null) {
                    instance = new ProactiveHandoverManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * getMsgExchRes
     *
     * @param msg msg
     * @return JSONObject
     * @throws JSONException JSONException
     */
    public JSONObject getMsgExchRes(ContinuityMsg msg) throws JSONException {
        int result = -1;
        String sinkPkgName = "";
        String sinkPkgVersion = "";
        int appAuthFlags = -1;

        // The answer always carries msgId 2 and a msgContent code: -6 screen off, -10 super
        // handoff disabled, -1 empty app map or no installed candidate, -4 auth failed, -5 source
        // app may not start the sink app, -15 refused on a folded flip phone, 0 success with
        // sinkPkgName and, when package info is found, sinkPkgVersion.
        JSONObject dataContent = new JSONObject();
        dataContent.put("msgId", 2);
        JSONObject eligibilityJson = msg.eligibility;
        // The screen check comes first, so a screen-off sink answers -6 without reading profiles
        // or packages.
        if (!screenOn) {
            HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                    "getAppSupportProactiveResultOnSink: SCREEN_OFF");
            dataContent.put("msgContent", -6);
            return dataContent;
        }

        // check whether enable super handoff
        ProfileManager privateProfileManager = ProfileManager.getInstance(context);
        boolean isSuperHoEnabledPrivate = privateProfileManager.isSuperHandoffEnabled();
        if (!isSuperHoEnabledPrivate) {
            result = -10;
            dataContent.put("msgContent", result);
            return dataContent;
        }

        // getAppMap
        LinkedHashMap<String, Integer> appMap =
                HandoffUtils.getAppMap(HandoffUtils.getLocalDeviceType(), eligibilityJson);
        // getAppMap returns a LinkedHashMap, so candidates are tried in insertion order and the
        // first installed one wins. Example: entries a→3 and b→5 with only b installed give
        // sinkPkgName b and flags 5.
        if (appMap.size() > 0) {
            // get available sink app
            boolean isSinkAppInstalled = false;
            int sinkAppFlags = -1;
            String curSinkPkgName;
            Iterator<Map.Entry<String, Integer>> appItor = appMap.entrySet().iterator();
            while (appItor.hasNext()) {
                Map.Entry<String, Integer> appEntry = appItor.next();
                curSinkPkgName = appEntry.getKey();
                int curSinkAppFlags = appEntry.getValue();
                // Entries with an empty package name are skipped rather than treated as failures.
                if (!TextUtils.isEmpty(curSinkPkgName)) {
                    boolean curSinkAppInstalled = AppInstallUtils.isAppInstalled(context, curSinkPkgName);
                    if (curSinkAppInstalled) {
                        sinkPkgName = curSinkPkgName;
                        isSinkAppInstalled = true;
                        sinkAppFlags = curSinkAppFlags;
                        break;
                    }
                }
            }

            // sinkPkgName is still empty when no candidate is installed, so this -1 covers the
            // none-installed case as well as a map without usable names.
            if (TextUtils.isEmpty(sinkPkgName)) {
                HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                        "checkAppIsSupportProactiveHandover: the sink app is empty");
                dataContent.put("msgContent", -1);
                return dataContent;
            }
            if (!isSinkAppInstalled) {
                StringUtils.logConcat("checkAppIsSupportProactiveHandover: the sink app of ", sinkPkgName,
                        " is not installed.", "ProactiveHandoverManager");
                dataContent.put("msgContent", -2);
                return dataContent;
            }
            // check auth
            appAuthFlags = sinkAppFlags;
            boolean isSinkAppAuth = AppAuthManager.getInstance(context)
                    .checkSinkAppAuth(appAuthFlags, sinkPkgName, isSinkAppInstalled);
            if (!isSinkAppAuth) {
                HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                        "checkAppIsSupportProactiveHandover: AUTH_FAILED");
                dataContent.put("msgContent", -4);
                return dataContent;
            }

            // The source's appId from the received message decides whether this sink app may be
            // started by it.
            boolean isAccAppStartSink = AppAuthManager.getInstance(context)
                    .isSinkAllowStartedBySourceApp(sinkPkgName, isSinkAppInstalled, msg.appId, false);
            if (!isAccAppStartSink) {
                HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                        "checkAppIsSupportProactiveHandover: ERROR_SINK_PKG_NOT_ALLOWED_START");
                dataContent.put("msgContent", -5);
                return dataContent;
            }

            // a folded flip phone needs the sink app in the outside screen app list
            if (CommonUtils.isFlipPhoneFolding()) {
                boolean isFlipOutside = CommonUtils.isInOutsideScreenAppList(sinkPkgName);
                if (!isFlipOutside || flipExcludedPackages.contains(sinkPkgName)) {
                    HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                            "checkAppIsSupportProactiveHandover: APP_NOT_IN_FLIP_OUTSIDE_LAUNCHER");
                    dataContent.put("msgContent", -15);
                    return dataContent;
                }
            }
            // include package name and package version for the source device.
            result = 0;
            dataContent.put("msgContent", result);
            dataContent.put("sinkPkgName", sinkPkgName);

            PackageInfo packageInfo = AppInstallUtils.getPackageInfo(context, sinkPkgName);
            if (packageInfo != null) {
                long sinkVersionCode = packageInfo.getLongVersionCode();
                sinkPkgVersion = String.valueOf(sinkVersionCode);
                dataContent.put("sinkPkgVersion", sinkPkgVersion);
                HandoffUtils.logHandoverInfo("ProactiveHandoverManager",
                        "checkAppIsSupportProactiveHandover: version=" + sinkVersionCode);
            }

            // Runs only on the success path, after the answer content is fully built.
            HandoffUtils.applySinkPackage(context, msg, sinkPkgName);
        } else {
            // An empty map has no candidate to try, so the answer is -1 without install or auth
            // checks.
            result = -1;
            HandoffUtils.logHandoverError("ProactiveHandoverManager", "getAppSupportProactiveResultOnSink: "
                    + "appMap is empty.");
            dataContent.put("msgContent", result);
        }

        return dataContent;
    }

    /**
     * getAppProactiveHandoverSupportProperty
     *
     * @param packageName packageName
     * @param nodeId nodeId
     * @param dccAarCmd dccAarCmd
     * @param proactiveFlag proactiveFlag
     */
    public void getAppProactiveHandoverSupportProperty(String packageName, String nodeId,
            CallBusinessCmd dccAarCmd, boolean proactiveFlag) {
        // Checks run in a fixed order and the first failure replies to the caller and stops: 8
        // excluded or unregistered package, 2 no eligibility data, 9 sink device type not
        // eligible, 10 super handoff disabled locally, 12 sink offline, 13 sink handoff version
        // below 1.10. Only when all pass is the timeout armed and msgId 1 sent.
        HandoffUtils.logHandoverInfo("ProactiveHandoverManager",
                "getAppProactiveHandoverSupportProperty start");
        this.proactiveFlag = proactiveFlag;
        // add to pendingCmds
        String udid = ProfileManager.getInstance(context).getUdidByNodeId(nodeId);
        String key = packageName + "-" + udid;
        pendingCmds.put(key, dccAarCmd);
        //exclude some packages
        if (excludedPackages.contains(packageName)) {
            HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                    "getAppProactiveHandoverSupportProperty,app is not support");
            replySupportResultToDcc(packageName, nodeId, 8);
            return;
        }

        // eligibility check
        int sinkDevType = OnlineDeviceManager.getInstance().getDeviceType(nodeId);
        String sinkDevTypeName = HandoffUtils.deviceTypeName(sinkDevType);
        ContinuityMsg registeredApp = registeredApps.get(packageName);
        if (registeredApp == null) {
            HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                    "getAppProactiveHandoverSupportProperty,app is not regist");
            replySupportResultToDcc(packageName, nodeId, 8);
            return;
        }

        JSONObject eligibilityJson = registeredApp.eligibility;
        boolean isEligible;
        if (eligibilityJson == null) {
            HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                    "getAppProactiveHandoverSupportProperty,eligibilityJson is null");
            replySupportResultToDcc(packageName, nodeId, 2);
            return;
        } else {
            isEligible = HandoffUtils.isEligibleDevType(sinkDevTypeName, eligibilityJson);
        }

        if (!isEligible) {
            replySupportResultToDcc(packageName, nodeId, 9);
            return;
        }

        // check whether enable super handoff
        ProfileManager privateProfileManager = ProfileManager.getInstance(context);
        boolean isSuperHoEnabledPrivate = privateProfileManager.isSuperHandoffEnabled();
        if (!isSuperHoEnabledPrivate) {
            replySupportResultToDcc(packageName, nodeId, 10);
            return;
        }

        boolean isOnline = OnlineDeviceManager.getInstance().isDeviceOnline(nodeId);
        if (!isOnline) {
            replySupportResultToDcc(packageName, nodeId, 12);
            return;
        }
        // check whether device support super handoff
        ProfileManager profileManager = ProfileManager.getInstance(context);
        // The sink's handoff version is read from its superHandoff profile property; a missing
        // property or value leaves support false and leads to reply 13.
        Property versionProperty = profileManager.getProperty("superHandoff", "version", nodeId);
        boolean isSinkDevVersionSupport = false;
        if (versionProperty == null) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "isSinkDevVersionSupport,versionProperty is null");
        } else {
            if (versionProperty.getPropertyValue() == null) {
                HandoffUtils.logHandoverError("ProactiveHandoverManager",
                        "isSinkDevVersionSupport,getPropertyValue is null");
            } else {
                String sinkDevHandoverVersion = versionProperty.getPropertyValue().toString();
                HandoffUtils.logHandoverInfo("ProactiveHandoverManager",
                        "isSinkDevVersionSupport,sinkDevHandoverVersion="
                                + sinkDevHandoverVersion);
                // Compared as doubles, so "1.10" equals 1.1: "1.2" and "1.10" pass, while "1.05"
                // and "1.0" fail.
                isSinkDevVersionSupport = Double.valueOf(sinkDevHandoverVersion)
                        .compareTo(Double.valueOf("1.10")) >= 0;
            }
        }

        if (!isSinkDevVersionSupport) {
            replySupportResultToDcc(packageName, nodeId, 13);
            return;
        }

        // Arms a timeout with what 1 that fires after 5000 ms unless the sink's answer removes it
        // first. The Bundle carries packageName and nodeId for the handler.
        if (handler != null) {
            Bundle data = new Bundle();
            data.putString("packageName", packageName);
            data.putString("nodeId", nodeId);
            Message msgTimeout = new Message();
            msgTimeout.what = 1;
            // Interned because Handler.removeMessages compares obj by identity; the equal interned
            // string built when the answer arrives is then the same object and removes this
            // message.
            msgTimeout.obj = (packageName + "-" + nodeId).intern();
            msgTimeout.setData(data);
            handler.sendMessageDelayed(msgTimeout, 5000L);
        }

        // send support request
        sendProactiveHandoverSupportReq(packageName, nodeId, sinkDevTypeName, eligibilityJson);
    }

    /**
     * onRecvProactiveHandoverMsg
     *
     * @param msg msg
     * @return int
     */
    public int onRecvProactiveHandoverMsg(ContinuityMsg msg) {
        // Returns -1 only for an empty nodeId or dataContent; unparsable JSON, an unknown msgId
        // and JSONExceptions thrown by the handlers are logged and still return 0.
        if (TextUtils.isEmpty(msg.nodeId)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "onRecvProactiveHandoverMsg: param is null.");
            return -1;
        }

        String dataContent = msg.dataContent;
        if (TextUtils.isEmpty(dataContent)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "onRecvProactiveHandoverMsg: getDataContent is empty.");
            return -1;
        }

        try {
            JSONObject tempJson = new JSONObject(dataContent);
            int msgIdInt = tempJson.getInt("msgId");
            HandoffUtils.logHandoverDebug("ProactiveHandoverManager");
            // msgIds 1 and 3 are handled on the sink, 2 and 4 on the source.
            switch (msgIdInt) {
                case 1:
                    // for sink device
                    sendProactiveSupportResultToSource(msg);
                    break;
                case 2:
                    // for source device
                    onRecvProactiveSupportResultOnSource(msg);
                    break;
                case 3:
                    // for sink device
                    startLaunchActivityByProactiveHandover(msg);
                    break;
                case 4:
                    // for source device
                    onRecvProactiveHandoverResultOnSource(msg.nodeId, msg.packageName, tempJson);
                    break;
                default:
                    HandoffUtils.logHandoverError("ProactiveHandoverManager",
                            "onRecvProactiveHandoverMsg: other msgId");
                    break;
            }
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "onRecvProactiveHandoverMsg: JSONException");
        }

        return 0;
    }

    /**
     * sendProactiveHandoverSupportReq
     *
     * @param packageName packageName
     * @param nodeId nodeId
     * @param sinkDevTypeName sinkDevTypeName
     * @param eligibilityJson eligibilityJson
     */
    private void sendProactiveHandoverSupportReq(String packageName, String nodeId, String sinkDevTypeName,
            JSONObject eligibilityJson) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "sendVersionToTarget: param is null.");
            return;
        }

        // Builds the msgId 1 request, naming this device by its local node id and device name so
        // the sink can answer it.
        ContinuityMsg continuityMsg = new ContinuityMsg();
        continuityMsg.msgType = "CONTINUITY_PROACTIVE";
        continuityMsg.packageName = packageName;
        MagicLinkDelegate linkDelegate = MagicLinkDelegate.getInstance(context);
        continuityMsg.nodeId = linkDelegate.getLocalNodeId();
        continuityMsg.deviceName = linkDelegate.getLocalDeviceName();

        // The appId is added only when positive; otherwise the request goes out without it and the
        // sink's start-permission check sees whatever default ContinuityMsg holds.
        int appId = AppAuthManager.getInstance(context).getApplicationAppId(packageName);
        if (appId <= 0) {
            HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                    "sendProactiveHandoverSupportReq: [Compatible] can not get app id.");
        } else {
            continuityMsg.appId = appId;
        }

        try {
            JSONObject dataContent = new JSONObject();
            dataContent.put("msgId", 1);
            continuityMsg.dataContent = dataContent.toString();

            // Only the sink's own type entry is forwarded: with entries for types A and B and a
            // sink of type A, just A's entry is sent. If the entry is absent, get throws, the
            // catch logs, and the request still goes out with dataContent but no eligibility.
            JSONObject newEligibility = new JSONObject();
            newEligibility.put(sinkDevTypeName, eligibilityJson.get(sinkDevTypeName));
            continuityMsg.eligibility = newEligibility;
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "sendProactiveHandoverSupportReq: JSONException" + e.getMessage());
        }
        // Sent even after a JSONException, so the sink may receive a request missing eligibility.
        HandoffSendDelegate.getInstance(context)
                .sendStringToTarget(nodeId, continuityMsg.toJsonObject().toString(), false);
    }

    /**
     * sendProactiveSupportResultToSource
     *
     * @param rxMsg rxMsg
     */
    public void sendProactiveSupportResultToSource(ContinuityMsg rxMsg) {
        // Sink side of msgId 1: answers the requesting node with the msgId 2 result from
        // getMsgExchRes.
        String nodeId = rxMsg.nodeId;
        String packageName = rxMsg.packageName;
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "sendProactiveSupportResultToSource: param is empty.");
            return;
        }

        ContinuityMsg continuityMsg = new ContinuityMsg();
        continuityMsg.msgType = "CONTINUITY_PROACTIVE";
        continuityMsg.packageName = packageName;
        MagicLinkDelegate linkDelegate = MagicLinkDelegate.getInstance(context);
        continuityMsg.nodeId = linkDelegate.getLocalNodeId();

        try {
            JSONObject dataContent = getMsgExchRes(rxMsg);
            continuityMsg.dataContent = dataContent.toString();

            // The received sinkProperty is echoed back to the source unchanged.
            continuityMsg.sinkProperty = rxMsg.sinkProperty;
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "sendProactiveHandoverSupportReq: JSONException");
        }

        // If getMsgExchRes threw, the answer is still sent but without dataContent or
        // sinkProperty.
        HandoffSendDelegate.getInstance(context)
                .sendStringToTarget(nodeId, continuityMsg.toJsonObject().toString(), false);
    }

    /**
     * sendProactiveHandoverResultToSource
     *
     * @param result result
     * @param packageName packageName
     * @param nodeId nodeId
     */
    public void sendProactiveHandoverResultToSource(int result, String packageName, String nodeId) {
        // Builds the msgId 4 message that onRecvProactiveHandoverResultOnSource consumes on the
        // source; result goes into msgContent unchanged.
        HandoffUtils.logHandoverInfo("ProactiveHandoverManager", "sendProactiveHandoverResultToSource");
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "sendProactiveHandoverResultToSource: param is empty.");
            return;
        }

        ContinuityMsg continuityMsg = new ContinuityMsg();
        continuityMsg.msgType = "CONTINUITY_PROACTIVE";
        continuityMsg.packageName = packageName;
        continuityMsg.nodeId = MagicLinkDelegate.getInstance(context).getLocalNodeId();

        try {
            JSONObject dataContent = new JSONObject();
            dataContent.put("msgId", 4);
            dataContent.put("msgContent", result);
            continuityMsg.dataContent = dataContent.toString();
        } catch (JSONException e) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "sendProactiveHandoverResultToSource: JSONException");
        }

        HandoffSendDelegate.getInstance(context)
                .sendStringToTarget(nodeId, continuityMsg.toJsonObject().toString(), false);
    }

    /**
     * onRecvProactiveSupportResultOnSource
     *
     * @param rxMsg rxMsg
     */
    public void onRecvProactiveSupportResultOnSource(ContinuityMsg rxMsg) throws JSONException {
        String nodeId = rxMsg.nodeId;
        String packageName = rxMsg.packageName;
        // Parsed before the parameter check, so malformed dataContent throws JSONException to the
        // caller even when nodeId or packageName is empty.
        JSONObject dataContent = new JSONObject(rxMsg.dataContent);
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "onRecvProactiveSupportResultOnSource: param is null.");
            return;
        }

        int result = dataContent.getInt("msgContent");
        HandoffUtils.logHandoverInfo("ProactiveHandoverManager",
                "onRecvProactiveSupportResultOnSource: result=" + result);
        if (result == 0) {
            if (dataContent.has("sinkPkgVersion")) {
                String sinkPkgVersion = dataContent.getString("sinkPkgVersion");
                HandoffUtils.logHandoverDebug("ProactiveHandoverManager");
            }
        }

        // remove the pending support request timeout
        if (handler != null) {
            handler.removeMessages(1, (packageName + "-" + nodeId).intern());
        }

        // Without a registered app callback the caller gets reply 15 and no start task is posted.
        boolean hasCallBack = AppBinderManager.getInstance().hasCallback(packageName);
        if (!hasCallBack) {
            replySupportResultToDcc(packageName, nodeId, 15);
            return;
        }

        if (handler != null) {
            // post only queues the task; the reply to the caller below does not wait for it to
            // run.
            handler.post(new ProactiveHandoverStartTask(this, result, packageName, nodeId, rxMsg));
        }

        // map the received code back to its result value
        int[] resultValues = ResultCodeUtils.values();
        int errno = 2;
        boolean isFound = false;
        for (int resultValue : resultValues) {
            if (result == ResultCodeUtils.getCode(resultValue)) {
                errno = resultValue;
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager", "getResult: pararm error!");
            errno = 2;
        }
        replySupportResultToDcc(packageName, nodeId, errno);
    }

    /**
     * onRecvProactiveHandoverResultOnSource
     *
     * @param nodeId nodeId
     * @param packageName packageName
     * @param dataContent dataContent
     */
    public void onRecvProactiveHandoverResultOnSource(String nodeId, String packageName, JSONObject dataContent)
            throws JSONException {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "onRecvProactiveHandoverResultOnSource: param is null.");
            return;
        }
        // The result is only logged; the handoff reset is sent to the peer's udid whatever the
        // sink reported.
        int result = dataContent.getInt("msgContent");
        HandoffUtils.logHandoverInfo("ProactiveHandoverManager",
                "onRecvProactiveHandoverResultOnSource: result=" + result);

        Context myContext = context;
        ProfileStatusManager profileStatusManager = ProfileStatusManager.getInstance(myContext);
        ProfileManager profileManager = ProfileManager.getInstance(myContext);
        String udid = profileManager.getUdidByNodeId(nodeId);
        profileStatusManager.sendHandoffReset(udid);
    }

    /**
     * replySupportResultToDcc
     *
     * @param packageName packageName
     * @param nodeId nodeId
     * @param tmpResult tmpResult
     * @return int
     */
    public int replySupportResultToDcc(String packageName, String nodeId, int tmpResult) {
        // tmpResult is a result value, not a wire code; getCode turns it into the sub code sent to
        // the caller.
        HandoffUtils.logHandoverInfo("ProactiveHandoverManager",
                "replySupportResultToDcc: result=" + ResultCodeUtils.getCode(tmpResult));
        // Only result value 1 yields retCode 21; every other value yields 22.
        boolean isLaunchSuccess = tmpResult == 1;
        int retCode = isLaunchSuccess ? 21 : 22;
        int recvDeviceType = OnlineDeviceManager.getInstance().getDeviceType(nodeId);
        int errno = ResultCodeUtils.getCode(tmpResult);
        // The report code is the code's magnitude plus 101500: a code of -4 gives 101504, and a
        // code of 0 gives exactly 101500, which is reported as result 1 with resultCode 0.
        int errorCode = Math.abs(errno) + 101500;

        // report the control center start event
        CtrlCenterStartEntry event = new CtrlCenterStartEntry();
        event.appPackageName = packageName;
        event.sendDeviceType = CommonUtils.getDeviceType();
        event.recvDeviceType = recvDeviceType;
        if (errorCode == 101500) {
            event.result = 1;
            event.resultCode = 0;
        } else {
            event.result = 0;
            event.resultCode = errorCode;
        }
        UeBigDataReporter.getInstance();
        Handler reportHandler = UeBigDataReporter.sReportHandler;
        // When no report handler exists yet, this event is dropped and the handler is initialised
        // so later events can be reported.
        if (reportHandler != null) {
            reportHandler.obtainMessage(15, event).sendToTarget();
        } else {
            HandoffUtils.logHandoverError("UeBigDataReporter",
                    "reportCtrlCenterStartEvent...sReportHandler is null");
            UeBigDataReporter.initReportHandler();
        }

        // Same packageName-udid key used when the command was stored; the peer's node id must
        // resolve to the same udid for the reply to find it.
        String udid = ProfileManager.getInstance(context).getUdidByNodeId(nodeId);
        CallBusinessCmd dccAarCmd = pendingCmds.get(packageName + "-" + udid);
        if (dccAarCmd != null && dccAarCmd.getDccAarCallBack() != null) {
            DccResult dccResult = new DccResult();
            dccResult.setRetCode(retCode);
            dccResult.setSubCode(errno);
            dccResult.setMsg(ResultCodeUtils.getMessage(tmpResult));
            dccAarCmd.getDccAarCallBack().replyOperationResult(dccAarCmd, dccResult);
        } else {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "replySupportResultToDcc: dccCmd or callback is null.");
            // Returns -1 when no command or callback is found, after the event has already been
            // reported.
            return -1;
        }

        return 0;
    }

    /**
     * startLaunchActivityByProactiveHandover
     *
     * @param rxMsg rxMsg
     */
    public void startLaunchActivityByProactiveHandover(ContinuityMsg rxMsg) {
        // Sink side of msgId 3: picks the sink app from the received message and launches it for
        // the source node.
        String nodeId = rxMsg.nodeId;
        String sinkPkgName;
        sinkPkgName = HandoffReceiveDelegate.getInstance(context).selectSinkAppFromBroadcast(rxMsg, false);
        // With no sink app chosen, nothing is launched and no contact, tip or status updates are
        // made.
        if (TextUtils.isEmpty(sinkPkgName)) {
            HandoffUtils.logHandoverError("ProactiveHandoverManager",
                    "startLaunchActivityByProactiveHandover,sinkPkgName is empty");
            return;
        }
        HandoffUtils.logHandoverInfo("ProactiveHandoverManager",
                "startLaunchActivityByProactiveHandover,sinkPkgName:" + sinkPkgName);
        int retVal = HandoffUtils.startHandoffLaunchActivity(context, sinkPkgName, nodeId);
        // A launch failure is only logged; the contact removal, tip removal and status updates
        // below still run.
        if (retVal != 0) {
            HandoffUtils.logHandoverWarn("ProactiveHandoverManager",
                    "startLaunchActivity: startHandoffLaunchActivity Failed.");
        }
        LauncherContactManager.getInstance(context).handleRemoveContact(
                new AppProperty(sinkPkgName, nodeId));
        YoyoCardManager.getInstance(context).notifyRemoveTips(sinkPkgName, nodeId);
        ProfileManager profileManager = ProfileManager.getInstance(context);
        String udid = profileManager.getUdidByNodeId(nodeId);
        ProfileStatusManager profileStatusManager = ProfileStatusManager.getInstance(context);
        // Status 2 is sent with the peer marked as "source", and the same udid gets a connecting
        // timeout entry and the source role.
        profileStatusManager.sendSuperHandoffStatus(2, udid, "source");

        profileStatusManager.addConnectingStatusTimeoutInfo(udid);
        profileManager.setPeerDevRole(udid, "source");
    }

}
