/*
 * Sends handoff and continuity messages from this device to other nodes, and chooses the path by
 * message type. sendHandoffPara parses a JSON message and lets HandoffUtils complete it. It then
 * starts or stops a broadcast, or serializes a single message and hands it to a SendThread for one
 * target node. sendAppIcon, sendFileToSink and sendStringToDevices build or fan out other payloads
 * the same way. One process-wide instance owns a HandlerThread that gets a delayed message after
 * each stop broadcast; a later broadcast start for the same package cancels it through
 * pendingStopNodeId. The thread-based senders return 0 once a SendThread is started and -1 when
 * input is rejected, so 0 does not confirm delivery.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArraySet;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.AppNotifierFilter;
import com.hihonor.android.app.HiTrace;
import com.hihonor.android.hardware.input.InputManagerEx;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.handoff.common.send.HandoffDecisionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Singleton whose state is held in public fields, so other classes may read or change them
 * directly without going through a method.
 */
public final class HandoffSendDelegate {

    /**
     * Assigned only inside the synchronized getInstance; volatile makes the published reference
     * visible to threads that read the field directly.
     */
    public static volatile HandoffSendDelegate instance;

    /**
     * The context captured by the first getInstance call; used for the package manager, global
     * settings and the other singletons' getInstance calls.
     */
    public final Context context;

    /**
     * One callback shared by every broadcast; HandoffDecisionManager and BroadcastSendManager both
     * receive this same object, which holds a reference back to this delegate.
     */
    public final ContentInfoAdapter callback = new ContentInfoAdapter(this);

    /**
     * Holds the package name of the latest CONTINUITY_STOP_BROADCAST whose delayed handler message
     * is still pending. It is null before the first stop and "" after resetRetryStopBroadcast
     * cancels a match.
     */
    public final AtomicReference<String> pendingStopNodeId = new AtomicReference<>();

    /**
     * Wall-clock milliseconds of the latest sendFileToSink call that passed the file checks;
     * written only there.
     */
    public long lastSendTimeMillis;

    /**
     * Runs on handlerThread's looper; this class posts and removes only messages with what == 1 on
     * it.
     */
    public HandoffEventHandler handler;

    /**
     * Dedicated background thread that is started in the constructor and is never stopped in this
     * class.
     */
    public HandlerThread handlerThread;

    public HandoffSendDelegate(Context context) {
        this.context = context;
        // The thread must be started before getLooper, because getLooper returns null for a thread
        // that is not alive, and the handler then could not be built.
        this.handlerThread = new HandlerThread("HandoffSendDelegate-handler-thread");
        this.handlerThread.start();
        this.handler = new HandoffEventHandler(this, handlerThread.getLooper(), 9);
    }

    /**
     * Synchronized on the class, so concurrent first calls create one instance. The context of
     * later calls is ignored, so the instance keeps whichever context arrived first.
     */
    public static synchronized HandoffSendDelegate getInstance(Context context) {
        if (instance == null) {
            instance = new HandoffSendDelegate(context);
        }
        return instance;
    }

    public final int sendHandoffPara(String sinkNode, JSONObject handoffMsg) {
        // Stays -1 for every branch that breaks before assigning it, such as a missing package
        // name, a missing target node or an unknown type.
        int ret = -1;
        ContinuityMsg message = new ContinuityMsg(handoffMsg);
        String msgType = message.msgType;
        HandoffUtils.logHandoverInfo("HandoffSendDelegate", "[MsgTag Send] sendHandoffPara: msgType = " + msgType + ", packageName = " + sinkNode);
        // An empty type is rejected before perfectHandoffMsg runs, so nothing in the message is
        // changed in that case.
        if (TextUtils.isEmpty(msgType)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendHandoffPara: msgType is null.");
            return -1;
        }
        // Read before perfectHandoffMsg, so the cases below use the node id as parsed from
        // handoffMsg.
        String targetNodeId = message.nodeId;
        // sinkNode only chooses which log line is written; routing below depends on the message
        // contents alone.
        if (HandoffUtils.isSuperNotify(sinkNode)) {
            StringUtils.logConcat("sendHandoffPara: SUPER_NOTIFY send ", msgType, "HandoffSendDelegate");
        } else {
            HandoffUtils.logHandoverDebug("MagicLinkUtils");
        }
        // Any non-zero result aborts with -1 before any registration or sending happens.
        if (HandoffUtils.perfectHandoffMsg(this.context, message) != 0) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendHandoffPara: perfectHandoffMsg Error.");
            return -1;
        }
        // msgType is read again here, so the switch uses whatever type the message holds after
        // perfectHandoffMsg.
        String sendType = message.msgType;
        String pkgName = message.packageName;
        // When either value is empty, ret stays -1 and nothing is registered or sent.
        if (TextUtils.isEmpty(sendType) || TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendHandoffMsg: msgType or packageName is null.");
        } else {
            switch (sendType) {
                case "CONTINUITY_BROADCAST": {
                    // Marks the application state true when a broadcast starts; the stop case sets
                    // it back to false.
                    ProfileManager.getInstance(this.context).updateSTApplicationState(true);
                    AppEventMonitor appEventMonitor = AppEventMonitor.getInstance(this.context);
                    if (!TextUtils.isEmpty(pkgName)) {
                        // When the monitor has neither a host name nor a package name yet, it is
                        // seeded with the current foreground package before registration.
                        if (TextUtils.isEmpty(appEventMonitor.hostName) && TextUtils.isEmpty(appEventMonitor.packageName)) {
                            appEventMonitor.packageName = CommonUtils.getTopPackageName();
                            HandoffUtils.logHandoverInfo("AppEventMonitor", "registerApp: foreground app: " + appEventMonitor.packageName);
                        }
                        // The registered set, the notifier filter and sAppMap are changed under
                        // one lock, so other holders of sLock never see them out of step.
                        synchronized (AppEventMonitor.sLock) {
                            HandoffUtils.logHandoverInfo("AppEventMonitor", "registerApp: " + pkgName);
                            // The filter is rebuilt only for a new package. It is reset and then
                            // refilled with the whole set, so it lists every registered package:
                            // with {a} registered, adding b leaves the filter holding {a, b}. A
                            // repeat registration of b skips this block but still refreshes the
                            // map entry, the input listener and the cached uid.
                            if (!appEventMonitor.registeredPackages.contains(pkgName)) {
                                HandoffUtils.logHandoverInfo("AppEventMonitor", "registerFocusListener: " + pkgName);
                                AppNotifierFilter notifierFilter = appEventMonitor.appNotifierFilter;
                                notifierFilter.reset();
                                ArraySet registeredPackages = appEventMonitor.registeredPackages;
                                registeredPackages.add(pkgName);
                                notifierFilter.addPackages(registeredPackages);
                                ActivityManagerEx.registerAppSwitchNotifier(appEventMonitor.appSwitchNotifier, notifierFilter);
                            }
                            // Replaces any message stored earlier for the same package, so the
                            // latest broadcast message wins.
                            AppEventMonitor.sAppMap.put(pkgName, message);
                            Context monitorContext = appEventMonitor.mContext;
                            HandoffUtils.logHandoverInfo("AppEventMonitor", "registerInputListener: " + pkgName);
                            InputManagerEx.registerAppInputChanged(monitorContext, pkgName, appEventMonitor.mInputCallback, 5000);
                            appEventMonitor.cacheAppUid(appEventMonitor.mContext, pkgName);
                        }
                    } else {
                        HandoffUtils.logHandoverError("AppEventMonitor", "registerApp: param is null.");
                    }
                    // The return value is not used; the registration below goes into the static
                    // registeredApps map.
                    ProactiveHandoverManager.getInstance(this.context);
                    if (!TextUtils.isEmpty(pkgName)) {
                        ProactiveHandoverManager.registeredApps.put(pkgName, message);
                    } else {
                        HandoffUtils.logHandoverError("ProactiveHandoverManager", "addRegistedApp: param is null.");
                    }
                    // Drops a delayed stop message queued by an earlier CONTINUITY_STOP_BROADCAST
                    // for this same package, so it does not fire after the broadcast has
                    // restarted.
                    resetRetryStopBroadcast(pkgName);
                    // The decision manager is tried first, and a result of 0 ends the case. Any
                    // other result falls back to startSendBroadcast with gatherMsg true, and that
                    // result becomes the return value.
                    ret = HandoffDecisionManager.getInstance(this.context).startContinuityDecision(message, this.callback, true);
                    if (ret == 0) {
                        break;
                    }
                    ret = startSendBroadcast(message, true);
                    break;
                }

                // Both types take the same path: look up a stored process id, map the package and
                // send to one node.
                case "NORMAL_MSG":
                case "CONTINUITY_CLIPBOARD":
                    // Without a target node the case ends with ret -1.
                    if (!TextUtils.isEmpty(targetNodeId)) {
                        String packageName = message.packageName;
                        if (TextUtils.isEmpty(packageName)) {
                            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendNormalMsg: packageName is null.");
                            break;
                        }
                        // 0 means no stored process id; dstPid is then left as parsed.
                        int processId = 0;
                        HandoffReceiveDelegate receiveDelegate = HandoffReceiveDelegate.getInstance(this.context);
                        // The key joins package and node with no separator: "com.a.b" and "n1"
                        // give "com.a.bn1".
                        String searchKey = packageName + targetNodeId;
                        if (TextUtils.isEmpty(searchKey)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "getNormalMsgProcessId: searchKey is null.");
                        } else {
                            ConcurrentHashMap normalMsgProcessIds = receiveDelegate.normalMsgProcessIds;
                            // This lookup only reads the map; the entry stays for later messages,
                            // unlike the result-feedback path, which removes it.
                            if (normalMsgProcessIds.containsKey(searchKey)) {
                                Integer storedProcessId = (Integer) normalMsgProcessIds.get(searchKey);
                                if (storedProcessId == null) {
                                    HandoffUtils.logHandoverError("HandoffReceiveDelegate", "getNormalMsgProcessId: processId is null.");
                                } else {
                                    HandoffUtils.logHandoverDebug("HandoffReceiveDelegate");
                                    processId = storedProcessId;
                                }
                            }
                        }
                        // dstPid is overwritten only by a non-zero stored id.
                        if (processId != 0) {
                            message.dstPid = processId;
                            HandoffUtils.logHandoverDebug("HandoffSendDelegate");
                        }
                        // Mapping happens after the process-id lookup, so the lookup used the
                        // original package name while the sent message carries the mapped one.
                        String mappedPackageName = ContinuityMapper.getInstance().getMappedSourcePackage(targetNodeId, packageName);
                        if (!TextUtils.isEmpty(mappedPackageName)) {
                            HandoffUtils.logHandoverInfo("HandoffSendDelegate", "sendNormalMsg: " + packageName + " map to " + mappedPackageName);
                            message.packageName = mappedPackageName;
                        }
                        // Sent with gatherMsg true; ret is 0 once the SendThread is started.
                        ret = sendStringToTarget(targetNodeId, message.toJsonObject().toString(), true);
                        HandoffUtils.logHandoverInfo("HandoffSendDelegate", "sendNormalMsg: ret = " + ret);
                        break;
                    } else {
                        HandoffUtils.logHandoverError("HandoffSendDelegate", "sendNormalMsg: targetNodeId or handoffMsg is null.");
                        break;
                    }
                case "CONTINUITY_MSG":
                    // Attaches the current TraceContext trace id to this thread through HiTrace
                    // before the send work begins.
                    HiTrace.setId(TraceContext.getInstance().getTraceId());
                    if (!TextUtils.isEmpty(targetNodeId)) {
                        String packageName = message.packageName;
                        if (TextUtils.isEmpty(packageName)) {
                            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendContinuityMsg: packageName is null.");
                            break;
                        }
                        // A continuity message is only sent in reply to a stored request for this
                        // node and package; without one, nothing is sent and ret stays -1.
                        boolean hasRequestInfo = RequestReceiveManager.getInstance().hasRequestInfo(targetNodeId, packageName);
                        if (!hasRequestInfo) {
                            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendContinuityMsg: don't have RespInfo, NodeId:" + HandoffUtils.maskNodeId(targetNodeId) + ", pkgName:" + packageName);
                            break;
                        } else {
                            // Sets the SUPER_TERMINAL_USED global setting to 1 before sending;
                            // skipped when no context is held.
                            if (this.context != null) {
                                Settings.Global.putInt(this.context.getContentResolver(), "SUPER_TERMINAL_USED", 1);
                            }
                            // The stored request's non-zero processId must be copied into
                            // handoverType before the request is removed below, because both read
                            // the same entry. After the removal, a second CONTINUITY_MSG for the
                            // same node and package fails the hasRequestInfo check.
                            removeRequestInfo(targetNodeId, packageName, message);
                            ret = sendStringToTarget(targetNodeId, message.toJsonObject().toString(), true);
                            RequestReceiveManager.getInstance().removeRequestInfo(targetNodeId, packageName);
                            HandoffUtils.logHandoverInfo("HandoffSendDelegate", "sendContinuityMsg: ret = " + ret);
                            break;
                        }
                    } else {
                        HandoffUtils.logHandoverError("HandoffSendDelegate", "sendContinuityMsg: targetNodeId or handoffMsg is null.");
                        break;
                    }

                // A fresh message is built instead of forwarding the parsed one; only the package
                // name and srcPid are carried over from the input.
                case "CONTINUITY_VERSION_REQ":
                    if (!TextUtils.isEmpty(targetNodeId)) {
                        String packageName = message.packageName;
                        if (TextUtils.isEmpty(packageName)) {
                            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendReqVersionMsg: packageName is null.");
                            break;
                        }
                        // The caller's srcPid becomes the request's dstPid: srcPid 1234 gives
                        // dstPid 1234, while 0 leaves dstPid unset.
                        int processId = message.srcPid;
                        ContinuityMsg normalMsg;
                        if (this.context != null && !TextUtils.isEmpty(packageName)) {
                            normalMsg = new ContinuityMsg();
                            normalMsg.msgType = "CONTINUITY_VERSION_REQ";
                            normalMsg.packageName = packageName;
                            // Both the local device name and the local node id are required; if
                            // either is empty, normalMsg becomes null and nothing is sent.
                            String localDeviceName = MagicLinkDelegate.getInstance(this.context).getLocalDeviceName();
                            if (TextUtils.isEmpty(localDeviceName)) {
                                HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createReqVersionMsg: can not get local device name.");
                                normalMsg = null;
                            } else {
                                normalMsg.deviceName = localDeviceName;
                                String localNodeId = MagicLinkDelegate.getInstance(this.context).getLocalNodeId();
                                if (!TextUtils.isEmpty(localNodeId)) {
                                    normalMsg.nodeId = localNodeId;
                                    if (processId != 0) {
                                        normalMsg.dstPid = processId;
                                    }
                                    HandoffUtils.logHandoverInfo("HandoffDataProcessHelper",
                                            "createReqVersionMsg." + (processId == 0 ? "" : StringUtils.concat(" processId:", processId)));
                                } else {
                                    HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createReqVersionMsg: Cannot get Local NodeId");
                                    normalMsg = null;
                                }
                            }
                        } else {
                            HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createReqVersionMsg: pkgName is null.");
                            normalMsg = null;
                        }
                        if (normalMsg == null) {
                            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendReqVersionMsg: createReqVersionMsg Error.");
                            break;
                        }
                        // Sent with gatherMsg false, unlike the normal and continuity messages.
                        ret = sendStringToTarget(targetNodeId, normalMsg.toJsonObject().toString(), false);
                        HandoffUtils.logHandoverInfo("HandoffSendDelegate", "sendReqVersionMsg: ret = " + ret);
                        break;
                    } else {
                        HandoffUtils.logHandoverError("HandoffSendDelegate", "sendReqVersionMsg: targetNodeId or handoffMsg is null.");
                        break;
                    }

                case "CONTINUITY_RESULT_FEEDBACK":
                    HiTrace.setId(TraceContext.getInstance().getTraceId());
                    if (!TextUtils.isEmpty(targetNodeId)) {
                        String packageName = message.packageName;
                        if (TextUtils.isEmpty(packageName)) {
                            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendContinuityResultFeedback: packageName is null.");
                            break;
                        }
                        String msgInfo = message.dataContent;
                        // Only the exact content "FAILED" triggers the failure report; any other
                        // content, or none, skips it.
                        if (!TextUtils.isEmpty(msgInfo) && msgInfo.equals("FAILED")) {
                            // The report carries the package, the local device type and the fixed
                            // errorCode and failType values set below.
                            DfxStartAppEntry startAppEntry = new DfxStartAppEntry();
                            startAppEntry.packageName = packageName;
                            startAppEntry.errorCode = -1;
                            startAppEntry.deviceType = (short) CommonUtils.getDeviceType();
                            startAppEntry.failType = 2;
                            DfxReporter.getInstance();
                            DfxReporter.reportStartAppFailed(startAppEntry);
                        }
                        // Cached files are deleted only when taskMap holds this package as a
                        // value; the deletion runs on its own thread, so sending is not delayed.
                        SendTaskManager sendTaskManager = SendTaskManager.getInstance();
                        boolean hasCacheFileInfo = true;
                        if (TextUtils.isEmpty(packageName)) {
                            HandoffUtils.logHandoverError("SendTaskManager", "hasCacheFileInfo: packageName is null.");
                            hasCacheFileInfo = false;
                        } else if (!sendTaskManager.taskMap.containsValue(packageName)) {
                            hasCacheFileInfo = false;
                        }
                        if (hasCacheFileInfo) {
                            new DeleteCacheFileThread(this, packageName).start();
                        }
                        // The app process id is looked up here and removed just below, so each
                        // stored id is applied to one feedback message only.
                        HandoffReceiveDelegate receiveDelegate = HandoffReceiveDelegate.getInstance(this.context);
                        String searchKey = packageName + targetNodeId;
                        int processId;
                        if (TextUtils.isEmpty(searchKey)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "getAppProcessId: searchKey is null.");
                            processId = 0;
                        } else {
                            ConcurrentHashMap appProcessIds = receiveDelegate.appProcessIds;
                            if (appProcessIds.containsKey(searchKey)) {
                                Integer storedProcessId = (Integer) appProcessIds.get(searchKey);
                                if (storedProcessId != null) {
                                    HandoffUtils.logHandoverDebug("HandoffReceiveDelegate");
                                    processId = storedProcessId;
                                } else {
                                    HandoffUtils.logHandoverError("HandoffReceiveDelegate", "getAppProcessId: processId is null.");
                                    processId = 0;
                                }
                            } else {
                                processId = 0;
                            }
                        }
                        // As with normal messages, dstPid is overwritten only by a non-zero stored
                        // id.
                        if (processId != 0) {
                            message.dstPid = processId;
                            HandoffUtils.logHandoverDebug("HandoffSendDelegate");
                        }
                        HandoffReceiveDelegate removeDelegate = HandoffReceiveDelegate.getInstance(this.context);
                        String removeKey = packageName + targetNodeId;
                        if (TextUtils.isEmpty(removeKey)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "removeAppProcessId: searchKey is null.");
                        } else {
                            removeDelegate.appProcessIds.remove(removeKey);
                        }
                        // Mapping runs after the lookup and removal, which both used the original
                        // package name.
                        String mappedPackageName = ContinuityMapper.getInstance().getMappedSourcePackage(targetNodeId, packageName);
                        if (!TextUtils.isEmpty(mappedPackageName)) {
                            HandoffUtils.logHandoverDebug("HandoffSendDelegate");
                            message.packageName = mappedPackageName;
                        }
                        // Sent with gatherMsg false; ret reflects only whether the SendThread was
                        // started.
                        ret = sendStringToTarget(targetNodeId, message.toJsonObject().toString(), false);
                        HandoffUtils.logHandoverInfo("HandoffSendDelegate", "sendContinuityResultFeedback: ret = " + ret);
                        break;
                    } else {
                        HandoffUtils.logHandoverError("HandoffSendDelegate", "sendContinuityResultFeedback: param is null.");
                        break;
                    }

                // Stop order: unregister the app, stop the broadcast, whose result becomes ret,
                // stop the decision, queue the delayed handler message, then clear the application
                // state.
                case "CONTINUITY_STOP_BROADCAST":
                    AppEventMonitor.getInstance(this.context).unregisterApp(pkgName);
                    ret = stopSendBroadcast(pkgName);
                    HandoffDecisionManager.getInstance(this.context).stopContinuity(pkgName);
                    // Queues a handler message 3000 ms later for this package; a
                    // CONTINUITY_BROADCAST for the same package before then cancels it.
                    retrySendStopBroadcastDelay(pkgName);
                    ProfileManager.getInstance(this.context).updateSTApplicationState(false);
                    break;
                // An unrecognised type leaves ret at -1.
                default:
                    HandoffUtils.logHandoverError("HandoffSendDelegate", "sendHandoffMsg: Unknown MsgType.");
                    break;
            }
        }
        return ret;
    }

    /**
     * Validates both strings, then sends on a new SendThread; 0 means only that the thread was
     * started, since the transfer runs asynchronously.
     */
    public final int sendStringToTarget(String targetNodeId, String jsonStr, boolean gatherMsg) {
        if (TextUtils.isEmpty(targetNodeId)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendStringToTarget: targetNodeId is null.");
            return -1;
        } else if (TextUtils.isEmpty(jsonStr)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendStringToTarget: jsonStr is null.");
            return -1;
        } else {
            SendThread sendThread = new SendThread(this.context, targetNodeId, jsonStr, gatherMsg);
            sendThread.start();
        }
        return 0;
    }

    /**
     * Sends one JSON string to every online device that passes a filter chosen by
     * StringUtils.getDeviceTypeCode(1).
     */
    public final int sendStringToDevices(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendStringToDevices: targetDevType or jsonStr is null.");
            return -1;
        }
        StringUtils.getDeviceTypeName(1);
        HandoffUtils.logHandoverDebug("HandoffSendDelegate");
        int deviceTypeCode = StringUtils.getDeviceTypeCode(1);
        // Devices are copied into this local list while OnlineDeviceManager.LOCK is held, so the
        // SendThreads below start outside the lock.
        ArrayList<TextInfoHolder> onlineDevices = new ArrayList<>();
        switch (deviceTypeCode) {
            // Keeps devices whose summary is "Phone" or "FoldPhone".
            case 1: {
                OnlineDeviceManager deviceManager = OnlineDeviceManager.getInstance();
                synchronized (OnlineDeviceManager.LOCK) {
                    for (TextInfoHolder device : (ArrayList<TextInfoHolder>) deviceManager.onlineDeviceList) {
                        if (!device.summary.equals("Phone") && !device.summary.equals("FoldPhone")) {
                            continue;
                        }
                        onlineDevices.add(device);
                    }
                }
                break;
            }

            // Keeps devices whose summary is "Pad".
            case 2: {
                OnlineDeviceManager deviceManager = OnlineDeviceManager.getInstance();
                synchronized (OnlineDeviceManager.LOCK) {
                    for (TextInfoHolder device : (ArrayList<TextInfoHolder>) deviceManager.onlineDeviceList) {
                        if (device.summary.equals("Pad")) {
                            onlineDevices.add(device);
                        }
                    }
                }
                break;
            }

            // Keeps devices whose summary is "PC".
            case 3: {
                OnlineDeviceManager deviceManager = OnlineDeviceManager.getInstance();
                synchronized (OnlineDeviceManager.LOCK) {
                    for (TextInfoHolder device : (ArrayList<TextInfoHolder>) deviceManager.onlineDeviceList) {
                        if (device.summary.equals("PC")) {
                            onlineDevices.add(device);
                        }
                    }
                }
                break;
            }

            // Keeps devices whose summary is "TV".
            case 4: {
                OnlineDeviceManager deviceManager = OnlineDeviceManager.getInstance();
                synchronized (OnlineDeviceManager.LOCK) {
                    for (TextInfoHolder device : (ArrayList<TextInfoHolder>) deviceManager.onlineDeviceList) {
                        if (device.summary.equals("TV")) {
                            onlineDevices.add(device);
                        }
                    }
                }
                break;
            }

            // Any other code copies the whole online list without filtering.
            default: {
                OnlineDeviceManager deviceManager = OnlineDeviceManager.getInstance();
                synchronized (OnlineDeviceManager.LOCK) {
                    onlineDevices = new ArrayList<>((ArrayList<TextInfoHolder>) deviceManager.onlineDeviceList);
                }
                break;
            }
        }

        // An empty result gives -1, both when no device is online and when none matches the
        // filter.
        if (onlineDevices.size() == 0) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendStringToDevices: To " + StringUtils.getDeviceTypeName(1) + ", No device online.");
            return -1;
        }
        // One SendThread per device, with the device name used as the target id; null entries are
        // skipped and do not change the return value.
        for (TextInfoHolder onlineDevice : onlineDevices) {
            if (onlineDevice == null) {
                continue;
            }
            SendThread sendThread = new SendThread(this.context, onlineDevice.name, jsonStr, true);
            sendThread.start();
        }
        return 0;
    }

    /**
     * Builds an APP_ICON_SEND message that carries the app label, the app icon and the local node
     * id, and sends it to one sink.
     */
    public final int sendAppIcon(String sinkNodeId, String pkgName) {
        if (TextUtils.isEmpty(sinkNodeId)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendAppIcon: sinkNodeId is null.");
            return -1;
        }
        ContinuityMsg message = null;
        // Every failure inside this labeled block leaves message null; the break below leaves
        // early when the package is not installed and is not a demo package.
        createAppIconMsg:
        {
            if (TextUtils.isEmpty(pkgName)) {
                HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createAppIconMsg: packageName is null.");
            } else {
                ContinuityMsg iconMsg = new ContinuityMsg();
                iconMsg.msgType = "APP_ICON_SEND";
                iconMsg.packageName = pkgName;
                PackageManager packageManager = this.context.getPackageManager();
                String appName;
                try {
                    // The label comes from the installed application's info; NameNotFoundException
                    // is thrown when the package is not installed.
                    appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(iconMsg.packageName, PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createAppIconMsg: PackageManager.NameNotFoundException");
                    // Demo packages fall back to fixed labels; any other missing package yields no message
                    if ("com.example.handoffdemo".equals(pkgName)) {
                        appName = "HandoffDemo";
                    } else {
                        if (!"com.example.handoffdemomirror".equals(pkgName)) {
                            break createAppIconMsg;
                        }
                        appName = "HandoffDemoMirror";
                    }
                }
                // An empty label also leaves message null.
                if (TextUtils.isEmpty(appName)) {
                    HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createAppIconMsg: can not get app name.");
                } else {
                    iconMsg.appName = appName;
                    String appIcon;
                    // The two demo packages use this app's own icon instead of their own.
                    if (!"com.example.handoffdemo".equals(pkgName) && !"com.example.handoffdemomirror".equals(pkgName)) {
                        appIcon = CommonUtils.getAppIconBase64(this.context, pkgName);
                    } else {
                        appIcon = CommonUtils.getAppIconBase64(this.context, this.context.getPackageName());
                    }
                    // The icon is sent as a Base64 string in dataContent; an empty icon leaves
                    // message null.
                    if (TextUtils.isEmpty(appIcon)) {
                        HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createAppIconMsg: can not get app icon.");
                    } else {
                        iconMsg.dataContent = appIcon;
                        // The message is only assigned once the local node id is known, so any
                        // earlier failure keeps it null.
                        String localNodeId = MagicLinkDelegate.getInstance(this.context).getLocalNodeId();
                        if (TextUtils.isEmpty(localNodeId)) {
                            HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createAppIconMsg: Cannot get Local NodeId");
                        } else {
                            iconMsg.nodeId = localNodeId;
                            message = iconMsg;
                        }
                    }
                }
            }
        }
        // Any build failure is reported with the sink's device type, code 202 and the package, and
        // returns -1.
        if (message == null) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendAppIcon: createAppIconRequestMsg Error.");
            HandoffUtils.reportAppIconBigData(OnlineDeviceManager.getInstance().getDeviceType(sinkNodeId), 202, pkgName);
            return -1;
        }
        // Sent with gatherMsg true.
        SendThread sendThread = new SendThread(this.context, sinkNodeId, message.toJsonObject().toString(), true);
        sendThread.start();
        return 0;
    }

    /**
     * Announces one local file to each sink with a CONTINUITY_SEND_FILE_INFO message, records a
     * send task per sink and starts a SendThread that also receives the file path.
     */
    public final void sendFileToSink(ArrayList<String> sinkNodeList, String packageName, String filePath) {
        int len;
        int i;
        String sinkNodeId;
        HiTrace.setId(TraceContext.getInstance().getTraceId());
        // len is captured once; the loop below uses it and does not re-read the list size.
        if (sinkNodeList == null || (len = sinkNodeList.size()) <= 0) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendFileToSink: nodeIdList is empty.");
        } else if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(filePath)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendFileToSink: some para is null.");
        } else {
            // The path must exist and be a regular file; a directory is rejected.
            File file = new File(filePath);
            if (!file.exists()) {
                HandoffUtils.logHandoverError("HandoffSendDelegate", "sendFileToSink: filePath is not exist.");
            } else if (!file.isFile()) {
                HandoffUtils.logHandoverError("HandoffSendDelegate", "sendFileToSink: filePath is not point to a file.");
            } else {
                String fileName = HandoffUtils.extractFileName(filePath);
                if (TextUtils.isEmpty(fileName)) {
                    HandoffUtils.logHandoverError("HandoffSendDelegate", "sendFileToSink: fileName is null.");
                    return;
                }
                // The settings flag and the send timestamp are written before the message is
                // built, so they are set even if building fails below.
                if (this.context != null) {
                    Settings.Global.putInt(this.context.getContentResolver(), "SUPER_TERMINAL_USED", 1);
                }
                this.lastSendTimeMillis = System.currentTimeMillis();
                ContinuityMsg message;
                if (TextUtils.isEmpty(packageName)) {
                    HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createFileInfoMsg: packageName is null.");
                    message = null;
                } else if (TextUtils.isEmpty(fileName)) {
                    HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createFileInfoMsg: fileName is null.");
                    message = null;
                } else {
                    // One message is built and reused for every sink in the list.
                    message = new ContinuityMsg();
                    message.msgType = "CONTINUITY_SEND_FILE_INFO";
                    message.packageName = packageName;
                    message.fileName = fileName;
                    String localNodeId = MagicLinkDelegate.getInstance(this.context).getLocalNodeId();
                    // A missing local node id or device name cancels the whole send with no task
                    // recorded.
                    if (TextUtils.isEmpty(localNodeId)) {
                        HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createFileInfoMsg: Cannot get Local NodeId");
                        message = null;
                    } else {
                        message.nodeId = localNodeId;
                        String localDeviceName = MagicLinkDelegate.getInstance(this.context).getLocalDeviceName();
                        if (!TextUtils.isEmpty(localDeviceName)) {
                            message.deviceName = localDeviceName;
                        } else {
                            HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createFileInfoMsg: can not get local device name.");
                            message = null;
                        }
                    }
                }
                if (message == null) {
                    return;
                }
                for (i = 0; i < len; i++) {
                    sinkNodeId = sinkNodeList.get(i);
                    // Empty entries in the list are skipped without stopping the loop.
                    if (!TextUtils.isEmpty(sinkNodeId)) {
                        HandoffUtils.logHandoverInfo("HandoffSendDelegate", "[FileTag Send] sendFileToSink:" + HandoffUtils.maskNodeId(sinkNodeId) + ", file size is " + file.length());
                        // A stored request's non-zero processId for this sink and package is
                        // copied into handoverType before the message is serialized for this sink.
                        removeRequestInfo(sinkNodeId, packageName, message);
                        SendTaskManager sendTaskManager = SendTaskManager.getInstance();
                        if (!TextUtils.isEmpty(sinkNodeId) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(fileName)) {
                            // Under sendLock, a task is added only if none with the same three
                            // values already exists, so repeating a send for the same sink and
                            // file does not add a second task.
                            synchronized (SendTaskManager.sendLock) {
                                boolean taskExists = false;
                                Iterator iterator = sendTaskManager.sendTasks.iterator();
                                while (iterator.hasNext()) {
                                    FileTransTask taskInfo = (FileTransTask) iterator.next();
                                    if (sinkNodeId.equals(taskInfo.getSenderId()) && packageName.equals(taskInfo.getFilePath())
                                            && fileName.equals(taskInfo.getFileName())) {
                                        taskExists = true;
                                        break;
                                    }
                                }
                                if (!taskExists) {
                                    FileTransTask taskInfo = new FileTransTask(sinkNodeId, packageName, fileName);
                                    sendTaskManager.sendTasks.add(taskInfo);
                                    HandoffUtils.logHandoverInfo("SendTaskManager",
                                            "addSendFileTaskInfo: add taskInfo " + HandoffUtils.maskNodeId(sinkNodeId) + " " + packageName);
                                } else {
                                    HandoffUtils.logHandoverWarn("SendTaskManager", "addSendFileTaskInfo: task is exist.");
                                }
                            }
                        } else {
                            HandoffUtils.logHandoverError("SendTaskManager", "addSendFileTaskInfo: param is null.");
                        }
                        // This SendThread constructor takes the file path as its fourth argument
                        // instead of the gatherMsg flag used elsewhere.
                        SendThread sendThread = new SendThread(this.context, sinkNodeId, message.toJsonObject().toString(), filePath);
                        sendThread.start();
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this method never removes anything from respInfoList; it only reads it
     * under RequestReceiveManager.sInstanceLock. It finds the first RespInfo whose node id and package name
     * both match, and copies a non-zero processId into message.handoverType. If nothing matches,
     * or processId is 0, the message is left untouched.
     */
    public static void removeRequestInfo(String sinkNodeId, String packageName, ContinuityMsg message) {
        // The scan holds sInstanceLock, so mReqInfo does not change mid-iteration; processId is
        // read after the lock is released.
        RequestReceiveManager requestManager = RequestReceiveManager.getInstance();
        RespInfo respInfo = null;
        if (!TextUtils.isEmpty(sinkNodeId) && !TextUtils.isEmpty(packageName)) {
            synchronized (RequestReceiveManager.sInstanceLock) {
                for (int i = 0; i < requestManager.mReqInfo.size(); i++) {
                    RespInfo candidate = (RespInfo) requestManager.mReqInfo.get(i);
                    String candidateNodeId = candidate.nodeId;
                    boolean matches;
                    // Entries with an empty node id or package name never match and log an error,
                    // so the scan moves on to the next entry.
                    if (!TextUtils.isEmpty(candidateNodeId)) {
                        String candidatePackageName = candidate.packageName;
                        if (!TextUtils.isEmpty(candidatePackageName)) {
                            if (!TextUtils.isEmpty(sinkNodeId) && !TextUtils.isEmpty(packageName)) {
                                matches = candidateNodeId.equals(sinkNodeId) && candidatePackageName.equals(packageName);
                            } else {
                                HandoffUtils.logHandoverError("RequestReceiveManager", "equals: NodeId or PackageName is null.");
                                matches = false;
                            }
                        } else {
                            HandoffUtils.logHandoverError("RequestReceiveManager", "equals: mNodeId or mPackageName is null.");
                            matches = false;
                        }
                    } else {
                        HandoffUtils.logHandoverError("RequestReceiveManager", "equals: mNodeId or mPackageName is null.");
                        matches = false;
                    }
                    if (matches) {
                        respInfo = (RespInfo) requestManager.mReqInfo.get(i);
                        break;
                    }
                }
            }
            // Only a warning; the message is still sent by the caller even when no matching
            // request exists.
            if (respInfo == null) {
                HandoffUtils.logHandoverWarn("RequestReceiveManager", "removeRequestInfo: can not find RespInfo.");
            }
        } else {
            HandoffUtils.logHandoverError("RequestReceiveManager", "removeRequestInfo: nodeId or packageName is null.");
        }
        // A processId of 0 is treated as absent, leaving handoverType unchanged.
        if (respInfo != null) {
            int processId = respInfo.processId;
            if (processId != 0) {
                message.handoverType = processId;
            }
        }
    }

    /**
     * Picks the eligible sink nodes for this message and hands them, with the shared callback, to
     * BroadcastSendManager.
     */
    public final int startSendBroadcast(ContinuityMsg msgInfo, boolean gatherMsg) {
        ArrayList<String> sinkNodeList = OnlineDeviceManager.getInstance().getNodeIdListByEligibility(msgInfo, gatherMsg);
        // null from the eligibility query gives -1; an empty list is passed on unchanged.
        if (sinkNodeList == null) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "startSendBroadcast: getNodeIdListByEligibility Error.");
            return -1;
        }
        return BroadcastSendManager.getInstance().startBroadcast(this.context, sinkNodeList, msgInfo, this.callback, gatherMsg);
    }

    /**
     * Delegates to BroadcastSendManager and returns its result unchanged.
     */
    public final int stopSendBroadcast(String packageName) {
        return BroadcastSendManager.getInstance().stopBroadcast(this.context, packageName);
    }

    /**
     * Remembers the package and reposts the what == 1 message with a 3000 ms delay.
     */
    private void retrySendStopBroadcastDelay(String param) {
        if (TextUtils.isEmpty(param)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "retrySendStopBroadcastDelay: param is null.");
            return;
        }
        StringUtils.logConcat("retrySendStopBroadcastDelay:", param, "HandoffSendDelegate");
        this.pendingStopNodeId.set(param);
        // Any earlier pending message is removed first, so only the latest stop stays queued: a
        // stop for A at t=0 followed by a stop for B at t=1000 leaves one message, for B, due at
        // t=4000.
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
        }
        this.handler.sendMessageDelayed(this.handler.obtainMessage(1, param), 3000L);
    }

    /**
     * Cancels the pending delayed message only when it was queued for this same package.
     */
    private void resetRetryStopBroadcast(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "resetRetryStopBroadcast: param is null.");
            return;
        }
        StringUtils.logConcat("resetRetryStopBroadcast:", packageName, "HandoffSendDelegate");
        String cachedPackageName = this.pendingStopNodeId.get();
        boolean shouldClearHandler = false;
        // Example: a stop for "pkgA" sets pendingStopNodeId to "pkgA". A broadcast start for
        // "pkgA" clears it to "" and removes the message, while a start for "pkgB" leaves both
        // untouched.
        if (!TextUtils.isEmpty(cachedPackageName) && packageName.equals(cachedPackageName)) {
            this.pendingStopNodeId.set("");
            shouldClearHandler = true;
        }
        if (shouldClearHandler) {
            HandoffUtils.logHandoverInfo("HandoffSendDelegate", "resetRetryStopBroadcast: clear handler.");
            // Removes every queued what == 1 message; since each stop replaces the earlier one, at
            // most one is expected here.
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
        }
    }
}
