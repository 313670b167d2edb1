/*
 * Routes queued messages for many handoff components through one Handler class. Each instance is
 * built with a target object and a type code. handleMessage switches on the type, casts the target
 * to the matching component, and then branches on message.what. Most branches read and change that
 * component's fields directly, or re-post delayed messages to the component's own handler to form
 * timer chains. Types 0 to 12 are handled inline, types 13 to 16 go to private helpers, and any
 * other type, including 17, is ignored.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.hihonor.brain.kitservice.feedback.IKitFeedbackCallback;
import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.devicemanager.Property;
import com.hihonor.handoff.R;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.handoff.common.send.HandoffDecisionManager;
import com.hihonor.kitassistant.sdk.KitAssistantSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatcher whose behaviour is fixed by the pair (type, target). The cast chosen in handleMessage
 * depends only on type, so a target of a different class fails with ClassCastException when the
 * first message arrives, not at construction.
 */
public final class HandoffEventHandler extends Handler {
    /**
     * Component that the handler reads and mutates. Its runtime class must match type: for example
     * 0 needs a FeedbackClient, 7 a BroadcastSendManager, 10 a FloatManager and 13 an
     * AppBinderManager.
     */
    public final Object target;
    /**
     * Selector for the switch in handleMessage. Values 0 to 16 have branches. Any other value,
     * such as the 17 set by the clipboard-life constructor, reaches the default branch, which does
     * nothing.
     */
    public final int type;

    /**
     * General constructor. The caller picks the type that matches target, and all messages run on
     * the given looper's thread.
     */
    public HandoffEventHandler(Object target, Looper looper, int type) {
        super(looper);
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes the type at 10 (floating-ball messages). The null callback means every message reaches
     * handleMessage instead of being consumed by a Handler.Callback.
     */
    public HandoffEventHandler(FloatManager floatManager, Looper looper) {
        super(looper, null);
        this.type = 10;
        this.target = floatManager;
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's Looper. It
     * therefore throws if that thread has no prepared Looper. Type 17 has no case, so messages
     * sent here are dropped.
     */
    public HandoffEventHandler(ClipLifeCallback clipLifeCallback) {
        this.type = 17;
        this.target = clipLifeCallback;
    }

    @Override
    public final void handleMessage(Message message) {
        // Each case ends in return, so no branch falls through into the next type.
        switch (this.type) {
            // FeedbackClient messages: what 1 connects to the feedback service, what 2 unbinds it,
            // and what 3 delivers a FeedbackEvent or queues it. Other what values are ignored.
            case 0: {
                int what = message.what;
                if (what == 1) {
                    ((FeedbackClient) this.target).connectService();
                } else if (what == 2) {
                    FeedbackClient feedbackClient = (FeedbackClient) this.target;
                    HandoffUtils.logInfo("FeedbackClient", "disconnectService");
                    if (feedbackClient.context == null) {
                        HandoffUtils.logWarn("FeedbackClient", "context is null");
                    } else {
                        // The bound flag and service reference change together under the client's
                        // lock, so other code that synchronizes on the same lock never sees
                        // isBound true with the service already cleared.
                        synchronized (feedbackClient.lock) {
                            if (feedbackClient.isBound) {
                                try {
                                    feedbackClient.context.unbindService(feedbackClient.connection);
                                    // Both fields are cleared only after unbindService returns. If
                                    // it throws, isBound stays true and feedbackService keeps its
                                    // reference, so a later message of what 2 will try again.
                                    feedbackClient.isBound = false;
                                    feedbackClient.feedbackService = null;
                                } catch (Exception exception) {
                                    HandoffUtils.logError("FeedbackClient",
                                            "exception in disconnectService "
                                                    .concat(exception.getClass().getSimpleName()));
                                }
                            }
                        }
                    }
                } else if (what == 3) {
                    Object obj = message.obj;
                    if (obj instanceof FeedbackEvent) {
                        FeedbackClient feedbackClient = (FeedbackClient) this.target;
                        FeedbackEvent feedbackEvent = (FeedbackEvent) obj;
                        HandoffUtils.logInfo("FeedbackClient", "handleFeedbackEvent");
                        if (feedbackEvent == null) {
                            HandoffUtils.logError("FeedbackClient", "feedbackEvent null, stop handle");
                        } else if (!(feedbackClient.feedbackService != null && feedbackClient.isBound)) {
                            FeedbackClient.pendingEvents.add(feedbackEvent);
                            feedbackClient.connectService();
                            HandoffUtils.logInfo("FeedbackClient", "call connectService");
                        } else if (feedbackClient.feedbackService == null) {
                            HandoffUtils.logInfo("FeedbackClient", "kitFeedbackService is null");
                        } else {
                            String eventType = feedbackEvent.eventType;
                            Bundle params = feedbackEvent.params;
                            // The callback binder is read from callbackBundle under the key
                            // "kit_feedback_callback". A generated Stub.asInterface returns null
                            // for a null binder, so a missing key yields a null callback.
                            IKitFeedbackCallback callback = IKitFeedbackCallback.Stub
                                    .asInterface(feedbackEvent.callbackBundle.getBinder("kit_feedback_callback"));
                            try {
                                // Only "feedback_req" (feedback) and "feedback_delete" (deleteAll)
                                // invoke the service. Other event types do nothing, but still
                                // reach scheduleDisconnect. A null eventType would throw
                                // NullPointerException from the string switch.
                                switch (eventType) {
                                    case "feedback_req":
                                        if (feedbackClient.feedbackService != null) {
                                            HandoffUtils.logInfo("FeedbackClient", "invoke feedback");
                                            feedbackClient.feedbackService.feedback(params, callback);
                                        }
                                        break;
                                    case "feedback_delete":
                                        if (feedbackClient.feedbackService != null) {
                                            HandoffUtils.logInfo("FeedbackClient", "invoke deleteAll");
                                            feedbackClient.feedbackService.deleteAll(params, callback);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } catch (RemoteException exception) {
                                HandoffUtils.logError("FeedbackClient", "RemoteException in handleFeedbackEvent");
                            }
                            // Runs after a successful call and after a RemoteException alike,
                            // because the catch only logs.
                            feedbackClient.scheduleDisconnect();
                        }
                    }
                }
                return;
            }
            // Install-wait timeout for AppInstallStatusManager. On what 1 it reports the timed-out
            // install, clears the remembered package and device, and unregisters the install
            // receiver.
            case 1: {
                if (message.what != 1) {
                    HandoffUtils.logHandoverWarn("AppInstallStatusManager", "Unknown msg.what: " + message.what);
                } else {
                    AppInstallStatusManager installStatusManager = (AppInstallStatusManager) this.target;
                    HandoffUtils.logHandoverWarn("AppInstallStatusManager",
                            "waitAppDownloadTimeout: reset param pkgName:" + installStatusManager.packageName
                                    + ", nodeId:" + HandoffUtils.anonymize(installStatusManager.deviceId)
                                    + ", status:" + installStatusManager.installState);
                    // The package name is captured before the field is cleared two lines later, so
                    // the report still carries it.
                    String packageName = installStatusManager.packageName;
                    HandoffUtils.reportAppInstallEvent(installStatusManager.downloadSessionId, 1, 3, packageName, "");
                    // The fields are reset to empty strings, not null, so later readers of
                    // packageName and deviceId see "".
                    installStatusManager.packageName = "";
                    installStatusManager.deviceId = "";
                    installStatusManager.unregisterAppInstallReceiver(installStatusManager.context);
                }
                return;
            }
            // HandoffLifeManager idle timers ticking every 60000 ms. what 1 counts ticks without
            // app registration, what 2 counts ticks without data transfer, what 3 kills the
            // process, and what 4 is the freeze check.
            case 2: {
                int what = message.what;
                if (what == 1) {
                    HandoffLifeManager lifeManager = (HandoffLifeManager) this.target;
                    // Any other queued tick of the same kind is dropped first, so at most one
                    // what-1 chain is pending at a time.
                    if (lifeManager.handler.hasMessages(1)) {
                        lifeManager.handler.removeMessages(1);
                    }
                    lifeManager.appRegisterCount++;
                    HandoffUtils.logHandoverInfo("HandoffLifeManager",
                            "processNoAppRegisterEvent: CurrentCount = " + lifeManager.appRegisterCount);
                    // The third tick, about three minutes after the chain starts, decides the
                    // outcome. The counter then goes back to 0 on every branch, so each later
                    // decision again needs three ticks.
                    if (lifeManager.appRegisterCount >= 3) {
                        lifeManager.appRegisterCount = 0;
                        // Registered listeners keep the process alive. The chain simply restarts,
                        // whatever the data counter says.
                        if (!lifeManager.listeners.isEmpty()) {
                            HandoffUtils.logHandoverWarn("HandoffLifeManager",
                                    "processNoAppRegisterEvent: some business alive, restart.");
                            lifeManager.handler.sendEmptyMessageDelayed(1, 60000L);
                        } else if (lifeManager.dataTransCount > 1 && !lifeManager.handoffActive) {
                            HandoffUtils.logHandoverWarn("HandoffLifeManager", "processNoAppRegisterEvent: finishHandoffLife.");
                            // The finish runnable runs on a fresh thread, not on this handler's
                            // looper.
                            new Thread(new CallbackRunnable(5, lifeManager)).start();
                        } else {
                            HandoffUtils.logHandoverWarn("HandoffLifeManager",
                                    "processNoAppRegisterEvent: has data trans, restart. NoDataCount = "
                                            + lifeManager.dataTransCount);
                            lifeManager.handler.sendEmptyMessageDelayed(1, 60000L);
                        }
                    } else {
                        lifeManager.handler.sendEmptyMessageDelayed(1, 60000L);
                    }
                } else if (what == 2) {
                    HandoffLifeManager lifeManager = (HandoffLifeManager) this.target;
                    if (lifeManager.handler.hasMessages(2)) {
                        lifeManager.handler.removeMessages(2);
                    }
                    // Activity seen since the last tick resets the idle count to 0 and clears the
                    // flag. Six ticks in a row without activity are therefore needed before
                    // finishing.
                    if (lifeManager.handoffActive) {
                        lifeManager.dataTransCount = 0;
                        lifeManager.handoffActive = false;
                        HandoffUtils.logHandoverInfo("HandoffLifeManager", "processNoDataTransEvent: restart.");
                        lifeManager.handler.sendEmptyMessageDelayed(2, 60000L);
                    } else {
                        lifeManager.dataTransCount++;
                        HandoffUtils.logHandoverInfo("HandoffLifeManager",
                                "processNoDataTransEvent: CurrentCount = " + lifeManager.dataTransCount);
                        // Worked case: with no activity, the counter goes 1, 2, 3, 4, 5 with a
                        // re-post each time, and the sixth tick, about six minutes in, finishes
                        // the life cycle instead of re-posting.
                        if (lifeManager.dataTransCount >= 6) {
                            lifeManager.dataTransCount = 0;
                            HandoffUtils.logHandoverWarn("HandoffLifeManager", "processNoDataTransEvent: finishHandoffLife.");
                            new Thread(new CallbackRunnable(5, lifeManager)).start();
                        } else {
                            lifeManager.handler.sendEmptyMessageDelayed(2, 60000L);
                        }
                    }
                } else if (what == 3) {
                    HandoffUtils.logHandoverInfo("HandoffLifeManager", "handleMessage: HAND_FINISH_PROCESS_DELAY_EVENT.");
                    // Ends the current process at once. Nothing after this call runs, and no
                    // cleanup is done here.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else if (what == 4) {
                    HandoffLifeManager lifeManager = (HandoffLifeManager) this.target;
                    if (lifeManager.handler.hasMessages(4)) {
                        lifeManager.handler.removeMessages(4);
                    }
                    // A positive bind count means clients are still bound, so the process is kept
                    // and no retry is scheduled by this branch.
                    if (lifeManager.bindCount.get() > 0) {
                        HandoffUtils.logHandoverWarn("HandoffLifeManager",
                                "[FreezeTag] tryFinishProcessForFreeze: service is alive, not need finish process.");
                    } else {
                        HandoffUtils.logHandoverInfo("HandoffLifeManager",
                                "[FreezeTag] tryFinishProcessForFreeze: finishHandoffLife.");
                        new Thread(new CallbackRunnable(5, lifeManager)).start();
                    }
                }
                return;
            }
            // MagicLinkDelegate messages: what 1 sends the packageName and jsonObjectStr carried
            // in the message data, and what 2 rebinds the device monitor service.
            case 3: {
                HandoffUtils.logHandoverInfo("MagicLinkDelegate", "handleMessage: msg.what=" + message.what);
                int what = message.what;
                if (what == 1) {
                    BaseBundle data = message.getData();
                    String packageName = data.getString("packageName");
                    String jsonObjectStr = data.getString("jsonObjectStr");
                    ((MagicLinkDelegate) this.target).sendHandoffData(packageName, jsonObjectStr);
                } else if (what == 2) {
                    MagicLinkDelegate magicLinkDelegate = (MagicLinkDelegate) this.target;
                    if (magicLinkDelegate.deviceClient == null) {
                        HandoffUtils.logHandoverWarn("MagicLinkDelegate", "rebindMagicLink: mDeviceManager is null.");
                        // The monitor client is created lazily when it is missing, using the
                        // delegate's context and device listener.
                        magicLinkDelegate.deviceClient = new com.hihonor.hwddmp.client.DeviceMonitorClient(
                                magicLinkDelegate.context, magicLinkDelegate.deviceListener);
                    }
                    com.hihonor.hwddmp.client.DeviceMonitorClient client = magicLinkDelegate.deviceClient;
                    // The action intent is made explicit by setPackage, because bindService
                    // rejects implicit intents on current Android releases. The boolean result of
                    // bindService is not checked here.
                    Intent intent = new Intent("com.hihonor.hwddmp.DeviceMonitorService");
                    Context clientContext = client.context;
                    HandoffUtils.checkContext(clientContext);
                    intent.setPackage("com.hihonor.nearby");
                    clientContext.bindService(intent, client.connection, Context.BIND_AUTO_CREATE);
                }
                return;
            }
            // ProfileManager messages: what 1 removes the "superHandoff" service property when the
            // profile is available, and what 2 reconnects the device manager once.
            case 4: {
                int what = message.what;
                if (what == 1) {
                    HandoffUtils.logHandoverInfo("ProfileManager", "HAND_REMOVE_PROFILE_STATUS_EVENT.");
                    ProfileManager profileManager = (ProfileManager) this.target;
                    if (profileManager.isProfileAvailable()) {
                        profileManager.removeServiceProperty("superHandoff");
                        return;
                    }
                    return;
                } else if (what != 2) {
                    return;
                } else {
                    HandoffUtils.logHandoverInfo("ProfileManager", "HAND_RECONNECT_PROFILE_STATUS_EVENT.");
                    ProfileManager profileManager = (ProfileManager) this.target;
                    // The guard stops a second connect once a previous one succeeded.
                    if (profileManager.initialized) {
                        HandoffUtils.logHandoverInfo("ProfileManager", "profile manager already init!");
                        return;
                    }
                    if (profileManager.deviceManager == null) {
                        HandoffUtils.logHandoverWarn("ProfileManager", "reconnectProfile: mDeviceManager is null.");
                        profileManager.deviceManager = new DeviceManager(profileManager.context);
                    }
                    profileManager.deviceManager.setMainThreadCheckStatus(false);
                    // initialized takes the result of connect. A false result leaves the guard
                    // open, so a later message of what 2 tries again, reusing the same
                    // DeviceManager.
                    profileManager.initialized = profileManager.deviceManager.connect(profileManager.connectCallback,
                            profileManager.connectListener);
                    HandoffUtils.logHandoverInfo("ProfileManager",
                            "reconnectProfile! isProfileManagerInit = " + profileManager.initialized);
                    return;
                }
            }
            // HandoffReceiveDelegate messages: what 1 is a failed file receipt, 2 an error toast,
            // 3 a hotspot-conflict toast, 4 a business-conflict toast and 5 restoring an app on
            // this device.
            case 5: {
                HandoffReceiveDelegate handoffReceiveDelegate = (HandoffReceiveDelegate) this.target;
                // Stays empty unless what 4 has a second business name; it is used only in that
                // branch's log line.
                String quotedSecond = "";
                switch (message.what) {
                    case 1:
                        Bundle data = message.getData();
                        String packageName = data.getString("packageName");
                        String nodeId = data.getString("nodeId");
                        int errorCode = data.getInt("errorCode");
                        // Both the package and the node id are required; the error code defaults
                        // to 0 when it is absent from the bundle.
                        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(nodeId)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "HAND_REC_FILE_FAILED_EVENT param is null.");
                            return;
                        }
                        StringBuilder failedLog = new StringBuilder();
                        failedLog.append("HAND_REC_FILE_FAILED_EVENT packageName:");
                        failedLog.append(packageName);
                        failedLog.append(", errorCode:");
                        failedLog.append(errorCode);
                        HandoffUtils.logHandoverInfo("HandoffReceiveDelegate", failedLog.toString());
                        handoffReceiveDelegate.uploadRecFileFailedNotification(errorCode, packageName, nodeId);
                        return;
                    case 2:
                        Object errorObj = message.obj;
                        if (!(errorObj instanceof String)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "HAND_SHOW_ERROR_TOAST_EVENT param type error.");
                            return;
                        }
                        String errorType = (String) errorObj;
                        if (TextUtils.isEmpty(errorType)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "showErrorToast: param is empty.");
                            return;
                        } else if ("ERROR_P2P_CONFLICT".equals(errorType)) {
                            Toast.makeText(handoffReceiveDelegate.context, R.string.p2p_conflict_toast_info, Toast.LENGTH_LONG).show();
                            return;
                        } else if ("ERROR_CONNECT_FAILED".equals(errorType)) {
                            Toast.makeText(handoffReceiveDelegate.context, R.string.connect_failed_toast_info, Toast.LENGTH_LONG).show();
                            return;
                        } else if ("ERROR_FILE_TOO_LARGE".equals(errorType)) {
                            Toast.makeText(handoffReceiveDelegate.context, R.string.file_too_large_toast_info, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "showErrorToast:" + errorType);
                            return;
                        }
                    case 3:
                        Object hotspotObj = message.obj;
                        if (!(hotspotObj instanceof String)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "HAND_SHOW_HOTSPOT_CONFLICT_TOAST_EVENT param type error.");
                            return;
                        }
                        String peerName = (String) hotspotObj;
                        if (peerName != null) {
                            Context hotspotContext = handoffReceiveDelegate.context;
                            if (hotspotContext != null) {
                                // An empty peer name means the hotspot conflict is local, and a
                                // fixed message is shown. Otherwise the peer's name is put into
                                // the formatted string. The literal 1 used as the duration equals
                                // Toast.LENGTH_LONG.
                                if (TextUtils.isEmpty(peerName)) {
                                    Toast.makeText(hotspotContext, R.string.local_sharing_hotspot_toast_info, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                Toast.makeText(hotspotContext, hotspotContext.getString(R.string.peer_sharing_hotspot_toast_info, peerName), 1).show();
                                return;
                            }
                        }
                        HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "showHotspotConflictToast: param is empty.");
                        return;
                    case 4:
                        Bundle conflictData = message.getData();
                        if (conflictData != null) {
                            Context context = handoffReceiveDelegate.context;
                            if (context != null) {
                                // The empty defaults make absent keys read as "", not null, so the
                                // isEmpty checks below cover both cases.
                                String deviceName = conflictData.getString("DeviceName", "");
                                String firstBusiness = conflictData.getString("Business1", "");
                                String secondBusiness = conflictData.getString("Business2", "");
                                if (TextUtils.isEmpty(firstBusiness)) {
                                    HandoffUtils.logHandoverError("HandoffReceiveDelegate", "showConflictToast: businessName is null.");
                                    return;
                                }
                                // With no device name, the local-device string is used. Example:
                                // DeviceName "" and Business1 "A" give service_conflict_one
                                // formatted with the local-device text and "A".
                                if (TextUtils.isEmpty(deviceName)) {
                                    deviceName = context.getString(R.string.local_device);
                                }
                                String toastText;
                                if (TextUtils.isEmpty(secondBusiness)) {
                                    toastText = String.format(Locale.ROOT, context.getString(R.string.service_conflict_one), deviceName, firstBusiness);
                                } else {
                                    toastText = String.format(Locale.ROOT, context.getString(R.string.service_conflict_two), deviceName, firstBusiness, secondBusiness);
                                }
                                StringBuilder conflictLog = new StringBuilder();
                                conflictLog.append("showConflictToast: businessInfo: ");
                                // Log text: the first name is always in curly quotes, and the
                                // second is added in quotes only when present. Example: "A" and
                                // "B" log “A”“B”, while "A" alone logs “A”.
                                Object[] formatArgs = new Object[2];
                                formatArgs[0] = firstBusiness;
                                if (!TextUtils.isEmpty(secondBusiness)) {
                                    quotedSecond = "\u201c" + secondBusiness + "\u201d";
                                }
                                formatArgs[1] = quotedSecond;
                                conflictLog.append(String.format("\u201c%s\u201d%s", formatArgs));
                                HandoffUtils.logHandoverInfo("HandoffReceiveDelegate", conflictLog.toString());
                                Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        HandoffUtils.logHandoverError("HandoffReceiveDelegate", "showConflictToast: bundle or context is null.");
                        return;
                    case 5:
                        HandoffUtils.logHandoverDebug("HandoffReceiveDelegate");
                        Bundle restoreData = message.getData();
                        if (restoreData == null) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "handStartRestoreAppEvent: bundle is null.");
                            return;
                        }
                        String restorePackageName = restoreData.getString("packageName");
                        String restoreNodeId = restoreData.getString("nodeId");
                        if (TextUtils.isEmpty(restorePackageName) || TextUtils.isEmpty(restoreNodeId)) {
                            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "handStartRestoreAppEvent: param is null.");
                            return;
                        }
                        Context restoreContext = handoffReceiveDelegate.context;
                        // Repeats the parameter check with the context added, so a null delegate
                        // context also stops the restore.
                        if (restoreContext == null || TextUtils.isEmpty(restorePackageName) || TextUtils.isEmpty(restoreNodeId)) {
                            HandoffUtils.logHandoverError("AppInstallUtils", "startRestoreApp: param is null.");
                            return;
                        }
                        // The app is launched only when this node and package match the last app
                        // broadcast recorded by BroadcastReceiveManager. Otherwise continuity is
                        // treated as stopped and only a log is written.
                        if (BroadcastReceiveManager.getInstance().isLastDevAppBroadcast(restoreNodeId, restorePackageName)) {
                            AppInstallUtils.startLaunchActivity(restoreContext, restorePackageName, restoreNodeId);
                        } else {
                            HandoffUtils.logHandoverWarn("AppInstallUtils", "startRestoreApp: handover continuity stop");
                        }
                        return;
                    default:
                        HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "handleMessage: Unknown type = " + message.what);
                        return;
                }
            }
            // AppEventMonitor input event: message.obj must be a String, or the cast throws. It is
            // parsed into a ContinuityMsg and handed to the send delegate with the flag false.
            case 6: {
                if (message.what == 1) {
                    HandoffUtils.logHandoverInfo("AppEventMonitor", "handleMessage: HAND_PROCESS_INPUT_EVENT.");
                    AppEventMonitor appEventMonitor = (AppEventMonitor) this.target;
                    String jsonObjectStr = (String) message.obj;
                    if (TextUtils.isEmpty(jsonObjectStr)) {
                        HandoffUtils.logHandoverError("AppEventMonitor", "startSendBroadcastForInput: jsonObjectStr is null.");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(jsonObjectStr);
                        ContinuityMsg continuityMsg = new ContinuityMsg(jsonObject);
                        HandoffSendDelegate.getInstance(appEventMonitor.mContext).startSendBroadcast(continuityMsg, false);
                        return;
                    } catch (JSONException exception) {
                        HandoffUtils.logHandoverError("AppEventMonitor", "startSendBroadcastForInput: catch JSONException.");
                        return;
                    }
                } else {
                    StringBuilder unknownLog = new StringBuilder();
                    unknownLog.append("handleMessage: unknown type ");
                    unknownLog.append(message.what);
                    HandoffUtils.logHandoverWarn("AppEventMonitor", unknownLog.toString());
                    return;
                }
            }
            // Repeated broadcast cycle for BroadcastSendManager. Each tick decrements sendCount.
            // While it stays positive, the broadcast decision is re-run and the next tick is
            // posted after broadcastDelayMs. Once it reaches 0, the broadcast stops.
            case 7: {
                if (message.what != 1) {
                    HandoffUtils.logHandoverWarn("BroadcastSendManager", "handleMessage: unknown type " + message.what);
                } else {
                    BroadcastSendManager sendManager = (BroadcastSendManager) this.target;
                    synchronized (BroadcastSendManager.lock) {
                        // The decrement happens under the class-wide lock. Worked case: sendCount
                        // 3 gives 2 and a send, then 1 and a send, then 0 and a stop, so two more
                        // sends follow the first tick.
                        sendManager.sendCount--;
                    }
                    if (sendManager.handler.hasMessages(1)) {
                        sendManager.handler.removeMessages(1);
                    }
                    if (sendManager.sendCount > 0) {
                        HandoffUtils.logHandoverInfo("BroadcastSendManager",
                                "broadcastCycleProcess: RemainCount = " + sendManager.sendCount);
                        ContinuityMsg continuityMsg = sendManager.broadcastMsg;
                        // The manager's callback must be a ContentInfoAdapter whose value is a
                        // HandoffSendDelegate. Its context is used for both the decision and the
                        // send.
                        ContentInfoAdapter timingCallback = (ContentInfoAdapter) sendManager.callback;
                        // A zero decision result skips sending this round but still falls through
                        // to re-post the next tick, so the cycle keeps counting down.
                        if (HandoffDecisionManager.getInstance(((HandoffSendDelegate) timingCallback.value).context)
                                .startContinuityDecision(continuityMsg, null, false) != 0) {
                            ArrayList nodeIdList = OnlineDeviceManager.getInstance()
                                    .getNodeIdListByEligibility(continuityMsg, false);
                            // A null node list is only logged; the cycle continues with the next
                            // tick.
                            if (nodeIdList == null) {
                                HandoffUtils.logHandoverError("HandoffSendDelegate",
                                        "onBroadcastTiming: getNodeIdListByEligibility Error.");
                            } else {
                                BroadcastSendManager.getInstance().sendBroadcast(
                                        ((HandoffSendDelegate) timingCallback.value).context, nodeIdList,
                                        continuityMsg, false);
                            }
                        }
                        Handler handler = sendManager.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(1), sendManager.broadcastDelayMs);
                    } else {
                        HandoffUtils.logHandoverInfo("BroadcastSendManager", "broadcastCycleProcess: It is time to stop broadcast.");
                        String packageName = sendManager.broadcastMsg.packageName;
                        if (TextUtils.isEmpty(packageName)) {
                            HandoffUtils.logHandoverError("BroadcastSendManager",
                                    "broadcastCycleProcess: stopBroadcast Error, packageName is null.");
                        } else {
                            sendManager.stopBroadcast(sendManager.context, packageName);
                        }
                    }
                }
                return;
            }
            // Delayed continuity stop. For a String package, any device list recorded for it is
            // disconnected and dropped. The package is always removed from stoppedPackages, even
            // when it had no device list.
            case 8: {
                if (message.what == 1) {
                    HandoffUtils.logHandoverInfo("HandoffDecisionManager", "handleMessage: DELAY_CONTINUITY_STOP");
                    Object obj = message.obj;
                    if (obj instanceof String) {
                        String packageName = (String) obj;
                        HandoffDecisionManager handoffDecisionManager = (HandoffDecisionManager) this.target;
                        if (handoffDecisionManager.deviceListByPackage.containsKey(packageName)) {
                            handoffDecisionManager.doDisconnectDevices(handoffDecisionManager.deviceListByPackage.get(packageName));
                            handoffDecisionManager.deviceListByPackage.remove(packageName);
                        }
                        handoffDecisionManager.stoppedPackages.remove(packageName);
                        return;
                    }
                    return;
                }
                StringBuilder unknownLog = new StringBuilder();
                unknownLog.append("handleMessage: unknown type ");
                unknownLog.append(message.what);
                HandoffUtils.logHandoverError("HandoffDecisionManager", unknownLog.toString());
                return;
            }
            // Deferred stop of the send broadcast. Only a non-empty String package reaches
            // stopSendBroadcast; anything else returns silently.
            case 9: {
                if (message.what == 1) {
                    HandoffUtils.logHandoverDebug("HandoffSendDelegate");
                    Object obj = message.obj;
                    if (!(obj instanceof String)) {
                        return;
                    }
                    String packageName = (String) obj;
                    if (TextUtils.isEmpty(packageName)) {
                        return;
                    }
                    ((HandoffSendDelegate) this.target).stopSendBroadcast(packageName);
                    return;
                }
                return;
            }
            // Floating-ball state with two slots. currentFloat/lastFloatMsg hold the ball that was
            // shown, and pendingFloat/floatMsg hold one parked until a matching broadcast arrives.
            // what 1 shows or parks a ball, 2 removes matching ones, and 3 promotes the parked
            // ball.
            case 10: {
                HandoffUtils.logHandoverDebug("YOYOFloatManager");
                int what = message.what;
                if (what == 1) {
                    HandoffUtils.logHandoverInfo("YOYOFloatManager", "receive message SHOW_YOYO_FLOAT");
                    Object obj = message.obj;
                    if (obj instanceof FloatBallTask) {
                        FloatBallTask floatBallTask = (FloatBallTask) obj;
                        FloatManager floatManager = (FloatManager) this.target;
                        ContinuityMsg continuityMsg = floatBallTask.msg;
                        String nodeId = continuityMsg.nodeId;
                        String packageName = continuityMsg.packageName;
                        boolean launcherOnTop = CommonUtils.isLauncherOnTop();
                        FloatBall floatBall = floatBallTask.floatBall;
                        // The ball is shown only while the launcher is on top. Otherwise it is
                        // parked, replacing any ball already waiting.
                        if (launcherOnTop) {
                            HandoffUtils.logHandoverInfo("YOYOFloatManager", "start notify yoyo show float");
                            Context floatContext = floatBall.context;
                            if (floatContext == null) {
                                Log.e("YOYOFloatBall", "float dismiss must rebuild!");
                            } else {
                                FloatBallConfig floatData = floatBall.data;
                                floatData.action = 1;
                                FloatBallSender.sendFloatBall(floatBall.floatId, floatContext, floatData);
                            }
                            // The shown slot is filled even when the context was null and nothing
                            // was sent.
                            floatManager.currentFloat = floatBall;
                            floatManager.lastFloatMsg = new StringPair(nodeId, packageName);
                        } else {
                            HandoffUtils.logHandoverInfo("YOYOFloatManager", "current not in home, storage floatBall waiting handoff broadcast coming");
                            floatManager.pendingFloat = floatBall;
                            floatManager.floatMsg = new StringPair(nodeId, packageName);
                        }
                    } else {
                        HandoffUtils.logHandoverError("YOYOFloatManager", "msg is illegal!");
                    }
                } else if (what == 2) {
                    HandoffUtils.logHandoverInfo("YOYOFloatManager", "receive message DESTROY_YOYO_FLOAT");
                    Object obj = message.obj;
                    if (obj instanceof StringPair) {
                        StringPair stringPair = (StringPair) obj;
                        FloatManager floatManager = (FloatManager) this.target;
                        String nodeId = stringPair.first;
                        FloatBall currentFloat = floatManager.currentFloat;
                        String packageName = stringPair.second;
                        if (currentFloat != null) {
                            StringPair lastFloatMsg = floatManager.lastFloatMsg;
                            if (lastFloatMsg != null) {
                                // Node id and package are both compared case-insensitively against
                                // the shown ball. A mismatch leaves the shown ball in place.
                                if (nodeId.equalsIgnoreCase(lastFloatMsg.first)
                                        && packageName.equalsIgnoreCase(floatManager.lastFloatMsg.second)) {
                                    FloatBall floatBall = floatManager.currentFloat;
                                    Context floatContext = floatBall.context;
                                    if (floatContext == null) {
                                        Log.e("YOYOFloatBall", "float dismiss must rebuild!");
                                    } else {
                                        FloatBallConfig floatData = floatBall.data;
                                        floatData.action = 4;
                                        FloatBallSender.sendFloatBall(floatBall.floatId, floatContext, floatData);
                                        // The context is cleared after the remove is sent, so
                                        // later sends through this same ball object take the
                                        // rebuild log path instead.
                                        floatBall.context = null;
                                    }
                                    floatManager.currentFloat = null;
                                    floatManager.lastFloatMsg = null;
                                } else {
                                    HandoffUtils.logHandoverInfo("YOYOFloatManager", "notifyYOYORemoveFloat there is no equal yoyo float");
                                }
                            }
                        }
                        // The parked slot is checked separately, so one stop message can clear
                        // both the shown and the parked ball for the same node and package.
                        if (floatManager.pendingFloat != null) {
                            StringPair waitingMsg = floatManager.floatMsg;
                            if (waitingMsg != null && nodeId.equalsIgnoreCase(waitingMsg.first)
                                    && packageName.equalsIgnoreCase(floatManager.floatMsg.second)) {
                                HandoffUtils.logHandoverInfo("YOYOFloatManager", "receive stop broadcast, remove waiting float ball");
                                floatManager.floatMsg = null;
                                floatManager.pendingFloat = null;
                            }
                        }
                    } else {
                        HandoffUtils.logHandoverError("YOYOFloatManager", "msg is illegal");
                    }
                } else if (what != 3) {
                    HandoffUtils.logHandoverError("YOYOFloatManager", "handle unknown message id. id=" + message.what);
                    // Unknown ids go to the base Handler, whose handleMessage does nothing. The
                    // early return also skips the trailing debug log.
                    super.handleMessage(message);
                    return;
                } else {
                    HandoffUtils.logHandoverInfo("YOYOFloatManager", "receive message SHOW_WAITING_FLOAT_BALL");
                    Object obj = message.obj;
                    if (obj instanceof ContinuityMsg) {
                        ContinuityMsg continuityMsg = (ContinuityMsg) obj;
                        FloatManager floatManager = (FloatManager) this.target;
                        if (floatManager.pendingFloat == null) {
                            HandoffUtils.logHandoverDebug("YOYOFloatManager");
                        } else if (continuityMsg == null || TextUtils.isEmpty(continuityMsg.nodeId) || TextUtils.isEmpty(continuityMsg.packageName)) {
                            HandoffUtils.logHandoverError("YOYOFloatManager", "dealShowWaitingFloatBallTask: param is null");
                        } else {
                            String nodeId = continuityMsg.nodeId;
                            String packageName = continuityMsg.packageName;
                            // The package is replaced by its mapping for this node when one
                            // exists, so a broadcast under a mapped name can still match the
                            // parked ball.
                            String mappedPackageName = ContinuityMapper.getInstance().getMappedPackageName(nodeId, packageName);
                            if (!TextUtils.isEmpty(mappedPackageName)) {
                                HandoffUtils.logHandoverInfo("YOYOFloatManager", "dealShowWaitingFloatBallTask:" + packageName + " map to " + mappedPackageName);
                                packageName = mappedPackageName;
                            }
                            StringPair waitingMsg = floatManager.floatMsg;
                            boolean isEqual = false;
                            if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(packageName)) {
                                // waitingMsg is read without a null check. pendingFloat and
                                // floatMsg are set together at 558–559 and cleared together at
                                // 600–601 and 655–656, and pendingFloat was checked non-null
                                // above.
                                if (waitingMsg.first.equalsIgnoreCase(nodeId) && waitingMsg.second.equalsIgnoreCase(packageName)) {
                                    isEqual = true;
                                }
                            } else {
                                HandoffUtils.logHandoverError("AbstractYOYOFloatManager", "isEqual: param is null.");
                            }
                            if (!isEqual) {
                                HandoffUtils.logHandoverInfo("YOYOFloatManager", "showYOYOFloatWhenReceiveBroadcast - waiting float ball are not equal with broadcast");
                            } else if (!CommonUtils.isLauncherOnTop()) {
                                HandoffUtils.logHandoverInfo("YOYOFloatManager", "showYOYOFloatWhenReceiveBroadcast - home is not on top");
                            } else {
                                HandoffUtils.logHandoverInfo("YOYOFloatManager", "start notify yoyo show float");
                                FloatBall floatBall = floatManager.pendingFloat;
                                Context floatContext = floatBall.context;
                                if (floatContext == null) {
                                    Log.e("YOYOFloatBall", "float dismiss must rebuild!");
                                } else {
                                    FloatBallConfig floatData = floatBall.data;
                                    floatData.action = 1;
                                    FloatBallSender.sendFloatBall(floatBall.floatId, floatContext, floatData);
                                }
                                // Promotion moves the parked ball and its key into the shown slot
                                // and empties the parked slot, as when a ball is shown directly.
                                floatManager.currentFloat = floatManager.pendingFloat;
                                floatManager.lastFloatMsg = floatManager.floatMsg;
                                floatManager.pendingFloat = null;
                                floatManager.floatMsg = null;
                            }
                        }
                    } else {
                        HandoffUtils.logHandoverError("YOYOFloatManager", "msg is illegal");
                    }
                }
                HandoffUtils.logHandoverDebug("YOYOFloatManager");
                return;
            }
            // Timeout waiting for a proactive-support response. The package and node id from the
            // message data are replied with result code 14.
            case 11: {
                HandoffUtils.logHandoverInfo("ProactiveHandoverManager", "handleMessage: msg.what=" + message.what);
                if (message.what == 1) {
                    ProactiveHandoverManager proactiveHandoverManager = (ProactiveHandoverManager) this.target;
                    BaseBundle data = message.getData();
                    String packageName = data.getString("packageName");
                    String nodeId = data.getString("nodeId");
                    HandoffUtils.logHandoverError("ProactiveHandoverManager", "onRecvProactiveSupportResTimeout");
                    proactiveHandoverManager.replySupportResultToDcc(packageName, nodeId, 14);
                    return;
                }
                StringBuilder unknownLog = new StringBuilder();
                unknownLog.append("handleMessage: unknown type ");
                unknownLog.append(message.what);
                HandoffUtils.logHandoverWarn("ProactiveHandoverManager", unknownLog.toString());
                return;
            }
            // ProfileStatusManager messages: 1 updates business status, 2 resets it, 3 resets only
            // if the stored status is non-zero, 4 removes a service property, and 5 and 6 flush
            // timed-out entries.
            case 12: {
                int what = message.what;
                if (what == 1) {
                    HandoffUtils.logHandoverInfo("ProfileStatusManager", "handleMessage: PROFILE_UPDATE.");
                    ProfileStatusManager profileStatusManager = (ProfileStatusManager) this.target;
                    Object obj = message.obj;
                    if (obj instanceof Bundle) {
                        Bundle bundle = (Bundle) obj;
                        // Absent int keys read as 0 and absent strings as null, and they are
                        // passed on unchanged.
                        int status = bundle.getInt("status");
                        int physicalConnectType = bundle.getInt("physicalConnectType");
                        String sinkDevUdid = bundle.getString("sinkDevUdid");
                        String serviceId = bundle.getString("serviceId");
                        String deviceRole = bundle.getString("deviceRole");
                        ProfileManager.getInstance(profileStatusManager.mContext).updateBusinessStatus(status, physicalConnectType, sinkDevUdid, deviceRole, serviceId);
                        return;
                    }
                    HandoffUtils.logHandoverError("ProfileStatusManager", "updateProfileValue: object is not Bundle");
                    return;
                } else if (what == 2) {
                    HandoffUtils.logHandoverInfo("ProfileStatusManager", "handleMessage: PROFILE_RESET.");
                    ProfileStatusManager profileStatusManager = (ProfileStatusManager) this.target;
                    Object obj = message.obj;
                    profileStatusManager.resetProfileValue(obj);
                    return;
                } else if (what == 3) {
                    HandoffUtils.logHandoverInfo("ProfileStatusManager", "handleMessage: PROFILE_RESET_TIMEOUT.");
                    ProfileStatusManager profileStatusManager = (ProfileStatusManager) this.target;
                    Object obj = message.obj;
                    if (!(obj instanceof Bundle)) {
                        HandoffUtils.logHandoverError("ProfileStatusManager", "resetProfileValueOnTimeOut: object is not Bundle");
                        return;
                    }
                    Property localDevProperty = ProfileManager.getInstance(profileStatusManager.mContext).getLocalDevProperty("superHandoff", "status");
                    if (localDevProperty == null) {
                        HandoffUtils.logHandoverError("ProfileStatusManager", "resetProfileValueOnTimeOut: statusProperty is null");
                        return;
                    }
                    Object propertyValue = localDevProperty.getPropertyValue();
                    // A property value that is not an Integer counts as 0, which also skips the
                    // reset.
                    int status = 0;
                    if (propertyValue instanceof Integer) {
                        status = ((Integer) propertyValue).intValue();
                    }
                    if (status == 0) {
                        return;
                    }
                    profileStatusManager.resetProfileValue(obj);
                    return;
                } else if (what == 4) {
                    HandoffUtils.logHandoverInfo("ProfileStatusManager", "handleMessage: PROFILE_REMOVE.");
                    ProfileStatusManager profileStatusManager = (ProfileStatusManager) this.target;
                    Object obj = message.obj;
                    if (!(obj instanceof Bundle)) {
                        HandoffUtils.logHandoverError("ProfileStatusManager", "resetProfileValueOnTimeOut: object is not Bundle");
                        return;
                    }
                    String serviceId = ((Bundle) obj).getString("serviceId");
                    Context context = profileStatusManager.mContext;
                    if (ProfileManager.getInstance(context).isProfileAvailable()) {
                        ProfileManager.getInstance(context).removeServiceProperty(serviceId);
                        return;
                    }
                    return;
                } else if (what == 5) {
                    HandoffUtils.logHandoverInfo("ProfileStatusManager", "handleMessage: CONNECTING_STATUS_REMOVE_TIMEOUT.");
                    ProfileStatusManager profileStatusManager = (ProfileStatusManager) this.target;
                    // The timeout map is copied and cleared under CONNECTING_LOCK, and resets run
                    // afterwards without the lock. Entries added during the resets wait for the
                    // next timeout, and entries with empty keys are dropped.
                    ConcurrentHashMap<String, Integer> pendingStatus = new ConcurrentHashMap<>();
                    synchronized (ProfileStatusManager.CONNECTING_LOCK) {
                        for (Map.Entry<String, Integer> entry : profileStatusManager.mConnectingTimeouts.entrySet()) {
                            String key = entry.getKey();
                            int value = entry.getValue().intValue();
                            if (!TextUtils.isEmpty(key)) {
                                pendingStatus.put(key, Integer.valueOf(value));
                            }
                        }
                        profileStatusManager.mConnectingTimeouts.clear();
                    }
                    for (Map.Entry<String, Integer> entry : pendingStatus.entrySet()) {
                        String key = entry.getKey();
                        int value = entry.getValue().intValue();
                        if (!TextUtils.isEmpty(key)) {
                            ProfileManager.getInstance(profileStatusManager.mContext).resetBusinessStatus(value, key, "superHandoff");
                        }
                    }
                    return;
                } else if (what != 6) {
                    StringBuilder unknownLog = new StringBuilder();
                    unknownLog.append("handleMessage: unknown type ");
                    unknownLog.append(message.what);
                    HandoffUtils.logHandoverWarn("ProfileStatusManager", unknownLog.toString());
                    return;
                } else {
                    HandoffUtils.logHandoverInfo("ProfileStatusManager", "handleMessage: CONTINUITY_MSG_STATUS_TIMEOUT.");
                    ProfileStatusManager profileStatusManager = (ProfileStatusManager) this.target;
                    ConcurrentHashMap<String, Integer> pendingStatus = new ConcurrentHashMap<>();
                    // Same snapshot-then-reset pattern as what 5, using the reset map and
                    // RESET_LOCK.
                    synchronized (ProfileStatusManager.RESET_LOCK) {
                        for (Map.Entry<String, Integer> entry : profileStatusManager.mResetTimeouts.entrySet()) {
                            String key = entry.getKey();
                            int value = entry.getValue().intValue();
                            if (!TextUtils.isEmpty(key)) {
                                pendingStatus.put(key, Integer.valueOf(value));
                            }
                        }
                        profileStatusManager.mResetTimeouts.clear();
                    }
                    for (Map.Entry<String, Integer> entry : pendingStatus.entrySet()) {
                        String key = entry.getKey();
                        int value = entry.getValue().intValue();
                        if (!TextUtils.isEmpty(key)) {
                            ProfileManager.getInstance(profileStatusManager.mContext).resetBusinessStatus(value, key, "superHandoff");
                        }
                    }
                    return;
                }
            }
            // Types 13 to 16 are handled by the private helpers below; the default branch covers
            // every other type, including 17.
            case 13:
                handleAppBinderEvent(message);
                return;
            case 14:
                handleClipboardChannelEvent(message);
                return;
            case 15:
                cleanClipboardFiles(message);
                return;
            case 16:
                handleSuperClipboardEvent(message);
                return;
            default:
                return;
        }
    }

    /**
     * Super-clipboard events: 1 is a local copy to announce to peers, 2 is a paste on this device
     * that needs data from the source, 3 is the paste timeout, 4 shows the pasting window, and 5
     * and 6 add or remove the clip-get listener.
     */
    private void handleSuperClipboardEvent(Message message) {
        switch (message.what) {
            case 1: {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "handler: MSG_ON_PRIMARY_CLIP_CHANGED.");
                // The copying app is the session id when one is set, otherwise the top package.
                // The result is kept in ClipBoardReport.clipType and read below.
                ClipBoardReport.clipType = !TextUtils.isEmpty(ClipBoardReport.sessionId)
                        ? ClipBoardReport.sessionId : CommonUtils.getTopPackageName();
                SuperClipboardManager superClipboardManager = (SuperClipboardManager) this.target;
                // copyTime is stamped now and set back to 0 on every early exit, so it stays
                // non-zero only when the copy is actually announced.
                superClipboardManager.copyTime = System.currentTimeMillis();
                if (!superClipboardManager.isSupportSuperClipboard()) {
                    HandoffUtils.logHandoverWarn("SuperClipboardManager", "onPrimaryClipChangedOnSource: notSupportSuperClipboard.");
                    superClipboardManager.copyTime = 0L;
                    break;
                }
                if (superClipboardManager.getClipboardManager().isPresent()
                        && !((ClipboardManager) superClipboardManager.getClipboardManager().get()).hasPrimaryClip()) {
                    HandoffUtils.logHandoverWarn("SuperClipboardManager", "onPrimaryClipChangedOnSource: Clipboard has non data,return");
                    superClipboardManager.copyTime = 0L;
                    break;
                }
                String copyPkgName = ClipBoardReport.clipType;
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "onPrimaryClipChangedOnSource: copyPkgName: " + copyPkgName);
                if (!TextUtils.isEmpty(copyPkgName) && SuperClipboardManager.linkPackages.contains(copyPkgName)) {
                    HandoffUtils.logHandoverWarn("SuperClipboardManager", "onPrimaryClipChangedOnSource: pkg is not support on copy.");
                    superClipboardManager.copyTime = 0L;
                    break;
                }
                String[] nameParts;
                // The package is split on dots and matched when the first segment is "com" and the
                // last equals the literal checked here. Example: "com.a.b" splits to [com, a, b]
                // and matches only if "b" is that literal.
                boolean isWelink = !TextUtils.isEmpty(copyPkgName) && (nameParts = copyPkgName.split("\\.")).length >= 1
                        && (nameParts[0].equals("com") && nameParts[nameParts.length - 1].equals("welink"));
                if (isWelink) {
                    HandoffUtils.logHandoverWarn("SuperClipboardManager", "onPrimaryClipChangedOnSource: pkg is welink, return.");
                    superClipboardManager.copyTime = 0L;
                    break;
                }
                Handler handler = superClipboardManager.handler;
                if (handler != null) {
                    // Pending add-listener (5) and remove-listener (6) messages from an earlier
                    // paste are cancelled before the copy is announced.
                    if (handler.hasMessages(5)) {
                        superClipboardManager.handler.removeMessages(5);
                    }
                    if (superClipboardManager.handler.hasMessages(6)) {
                        superClipboardManager.handler.removeMessages(6);
                    }
                }
                if (!TextUtils.isEmpty(ClipBoardReport.clipType)) {
                    ClipBoardCopyEntry copyReportInfo = new ClipBoardCopyEntry();
                    copyReportInfo.mCopyApp = ClipBoardReport.clipType;
                    copyReportInfo.mDeviceType = CommonUtils.getDeviceType();
                    ClipBoardReport.sendMessage(991911009, copyReportInfo);
                }
                try {
                    // Five random bytes become ten hex digits, and the last four are kept.
                    // Example: bytes 1a 02 ff 00 7c give "1a02ff007c" and then the flag "007c".
                    byte[] randomBytes = new byte[5];
                    new SecureRandom().nextBytes(randomBytes);
                    StringBuilder flagBuilder = new StringBuilder();
                    for (byte randomByte : randomBytes) {
                        flagBuilder.append(String.format(Locale.ROOT, "%02x", randomByte & 0xff));
                    }
                    String sameFlag = flagBuilder.toString();
                    if (sameFlag.length() > 4) {
                        sameFlag = sameFlag.substring(sameFlag.length() - 4);
                    }
                    JSONObject broadcastJson = new JSONObject();
                    // The broadcast uses short keys ("e", "s", "t"). The session message below
                    // uses "eventType" and "sameFlag" with the same flag value.
                    broadcastJson.put("e", 1);
                    broadcastJson.put("s", sameFlag);
                    broadcastJson.put("t", 1);
                    HandoffUtils.logHandoverInfo("SuperClipboardManager", "sendCopyEventByMagicLinkBroadcast");
                    HandoffUtils.logHandoverDebug("SuperClipboardManager");
                    int sendResult = MagicLinkDelegate.getInstance(superClipboardManager.context)
                            .sendBroadcast(broadcastJson.toString().getBytes(StandardCharsets.UTF_8));
                    // Result codes 0 and -2 are not reported as failures; any other code is
                    // reported with the copying app when one is known.
                    if (sendResult != 0 && sendResult != -2 && !TextUtils.isEmpty(ClipBoardReport.clipType)) {
                        DfxClipBoardCopyFailed sendFailReport = new DfxClipBoardCopyFailed();
                        sendFailReport.copyApp = ClipBoardReport.clipType;
                        sendFailReport.errorCode = sendResult;
                        ClipBoardReport.sendMessage(907801001, sendFailReport);
                    }
                    ContinuityMsg continuityMsg = new ContinuityMsg();
                    continuityMsg.packageName = superClipboardManager.context.getPackageName();
                    continuityMsg.msgType = "CONTINUITY_CLIPBOARD";
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("eventType", 1);
                    eventJson.put("sameFlag", sameFlag);
                    continuityMsg.dataContent = eventJson.toString();
                    OnlineDeviceManager onlineDeviceManager = OnlineDeviceManager.getInstance();
                    ArrayList onlineDevices;
                    // The online list is copied under OnlineDeviceManager.LOCK and iterated
                    // outside it.
                    synchronized (OnlineDeviceManager.LOCK) {
                        onlineDevices = new ArrayList(onlineDeviceManager.onlineDeviceList);
                    }
                    String localNodeId = MagicLinkDelegate.getInstance(superClipboardManager.context).getLocalNodeId();
                    // One session message goes to each online device whose type is in
                    // supportedDeviceTypes, skipping the local node. The single ContinuityMsg is
                    // reused, with nodeId overwritten before each toJsonObject.
                    for (TextInfoHolder onlineDevice : (ArrayList<TextInfoHolder>) onlineDevices) {
                        if (SuperClipboardManager.supportedDeviceTypes.contains(onlineDevice.summary)
                                && !onlineDevice.name.equals(localNodeId)) {
                            continuityMsg.nodeId = onlineDevice.name;
                            HandoffUtils.logHandoverInfo("SuperClipboardManager", "sendCopyEventByMagicLinkSession");
                            HandoffUtils.logHandoverDebug("SuperClipboardManager");
                            HandoffSendDelegate.getInstance(superClipboardManager.context)
                                    .sendHandoffPara(superClipboardManager.context.getPackageName(), continuityMsg.toJsonObject());
                        }
                    }
                } catch (JSONException exception) {
                    HandoffUtils.logHandoverError("SuperClipboardManager", "sendCopyEventByMaigclink JSONException");
                }
                // Marked as in use even when building the JSON failed.
                superClipboardManager.setIsSuperClipUsing(true);
                UserGuideHelper userGuideHelper;
                synchronized (UserGuideHelper.class) {
                    if (UserGuideHelper.instance == null) {
                        UserGuideHelper.instance = new UserGuideHelper(0);
                    }
                    userGuideHelper = UserGuideHelper.instance;
                }
                Context context = superClipboardManager.context;
                if (context == null) {
                    break;
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("handoffGuidelines", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                boolean firstUse = false;
                // The first-use flag defaults to true and is written false with apply before the
                // notification is built. The guide notification therefore appears once per app
                // data set.
                if (sharedPreferences.getBoolean("firstUseClipboard", true)) {
                    edit.putBoolean("firstUseClipboard", false);
                    edit.apply();
                    firstUse = true;
                }
                if (firstUse) {
                    Intent intent = new Intent("com.hihonor.android.tips.ACTION_FEATURE_ID");
                    intent.setPackage("com.hihonor.tips");
                    // A new task is needed to start an activity from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("featureId", "SF00000ERM_f007");
                    // Android 12 and later require a mutability flag.
                    PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    String contentText = context.getString(R.string.super_clip_user_guide_notification_content);
                    Notification.Builder builder = new Notification.Builder(context);
                    Notification.Builder contentIntent = builder.setChannelId("SuperClipboard").setContentIntent(activity);
                    // The drawable is rendered into a bitmap for the small icon. An opacity of -1
                    // is PixelFormat.OPAQUE and uses RGB_565; any other value keeps an alpha
                    // channel with ARGB_8888.
                    Drawable drawable = context.getResources().getDrawable(R.drawable.handoff_noti_ic);
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    Bitmap.Config config = Bitmap.Config.RGB_565;
                    if (drawable.getOpacity() != -1) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
                    Canvas canvas = new Canvas(createBitmap);
                    drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                    drawable.draw(canvas);
                    contentIntent.setSmallIcon(Icon.createWithBitmap(createBitmap)).setContentTitle(context.getString(R.string.handoff_super_clip_title)).setContentText(contentText).setStyle(new Notification.BigTextStyle().bigText(contentText)).setAutoCancel(true);
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    // The channel is created before notify; creating an existing channel again
                    // only updates it. Importance 4 is NotificationManager.IMPORTANCE_HIGH.
                    NotificationChannel notificationChannel = new NotificationChannel("SuperClipboard", context.getString(R.string.handoff_super_clip_title), 4);
                    notificationChannel.setDescription("SuperClipboard notifications");
                    notificationManager.createNotificationChannel(notificationChannel);
                    // The fixed tag and id 0 mean a later notify replaces this notification rather
                    // than adding another.
                    notificationManager.notify("SuperClipboard", 0, builder.build());
                }
                break;
            }
            // Paste on the sink. When the source is online and obj is the calling package, remote
            // data is requested from the source. Otherwise control reaches the offline path after
            // the if-block, which keeps the local clip.
            case 2: {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "handler: MSG_ON_PRIMARY_CLIP_GETED.");
                // The source node id is refreshed from the stored device name, since a device can
                // come back under a different node id.
                if (!TextUtils.isEmpty(((SuperClipboardManager) this.target).deviceName)) {
                    String deviceId = ProfileManager.getInstance(((SuperClipboardManager) this.target).context).getNodeId(((SuperClipboardManager) this.target).deviceName);
                    if (!TextUtils.isEmpty(deviceId) && !deviceId.equals(((SuperClipboardManager) this.target).sourceDeviceId)) {
                        HandoffUtils.logHandoverInfo("SuperClipboardManager", "Source nodeId has changed!");
                        ((SuperClipboardManager) this.target).sourceDeviceId = deviceId;
                    }
                }
                if (OnlineDeviceManager.getInstance().isDeviceOnline(((SuperClipboardManager) this.target).sourceDeviceId)) {
                    Object obj = message.obj;
                    if (obj instanceof String) {
                        String callingPackage = obj.toString();
                        ClipBoardReport.startTime = System.currentTimeMillis();
                        ClipBoardReport.packageName = callingPackage;
                        SuperClipboardManager superClipboardManager = (SuperClipboardManager) this.target;
                        String pkgName = message.obj.toString();
                        HandoffUtils.logHandoverInfo("SuperClipboardManager", "onPrimaryClipGetedOnSink, pkgName = " + pkgName);
                        boolean needShowUi;
                        // Empty or input-method packages get no pasting window unless a hardware
                        // keyboard is active and the caller is one of the two named input
                        // packages. Without that, they continue only if silent paste is allowed.
                        if (TextUtils.isEmpty(pkgName) || SuperClipboardManager.inputMethodPackages.contains(pkgName)) {
                            StringUtils.logConcat("pkg is not support on pastting, pkgName=", pkgName, "SuperClipboardManager");
                            Context context = superClipboardManager.context;
                            Configuration configuration;
                            // keyboard 1 is KEYBOARD_NOKEYS and hardKeyboardHidden 2 is
                            // HARDKEYBOARDHIDDEN_YES, so true means a physical keyboard is present
                            // and not hidden.
                            boolean hasHardKeyboard = context != null
                                    && (configuration = context.getResources().getConfiguration()) != null
                                    && (configuration.keyboard != 1 && configuration.hardKeyboardHidden != 2);
                            if (!hasHardKeyboard || !"com.baidu.input_hihonor".equals(pkgName)
                                    && !"com.sohu.inputmethod.sogou.honor".equals(pkgName)) {
                                if (!superClipboardManager.allowSilentPaste()) {
                                    break;
                                }
                                needShowUi = false;
                            } else {
                                HandoffUtils.logHandoverInfo("SuperClipboardManager", "has hard keyboard, and calling pkg is input");
                                needShowUi = true;
                            }
                        } else {
                            needShowUi = true;
                        }
                        // Both flags are reset, each in its own block synchronized on the manager,
                        // before the new request starts.
                        synchronized (superClipboardManager) {
                            superClipboardManager.syncRunningFlag = false;
                        }
                        synchronized (superClipboardManager) {
                            superClipboardManager.clipDataReceived = false;
                        }
                        if (!superClipboardManager.isSupportSuperClipboard()) {
                            HandoffUtils.logHandoverWarn("SuperClipboardManager", "onPrimaryClipGetedOnSink: notSupportSuperClipboard.");
                            break;
                        }
                        if (superClipboardManager.getClipboardManager().isPresent()
                                && !((ClipboardManager) superClipboardManager.getClipboardManager().get()).hasPrimaryClip()) {
                            HandoffUtils.logHandoverWarn("SuperClipboardManager", "onPrimaryClipGetedOnSink: Clipboard has non data, return");
                            break;
                        }
                        Handler handler = superClipboardManager.handler;
                        if (handler != null) {
                            if (handler.hasMessages(4)) {
                                superClipboardManager.handler.removeMessages(4);
                            }
                            if (superClipboardManager.handler.hasMessages(3)) {
                                superClipboardManager.handler.removeMessages(3);
                            }
                            if (superClipboardManager.handler.hasMessages(6)) {
                                superClipboardManager.handler.removeMessages(6);
                            }
                            // When the window is wanted, it is scheduled at 1000 ms (what 4) and
                            // the timeout at 5000 ms (what 3). what 4 shows the window only if
                            // syncRunningFlag is still false when it runs.
                            if (needShowUi) {
                                superClipboardManager.handler.sendEmptyMessageDelayed(4, 1000L);
                                superClipboardManager.handler.sendEmptyMessageDelayed(3, 5000L);
                            }
                        }
                        superClipboardManager.removeGetedListener();
                        // Request sent to the source node: eventType 2, on the same
                        // CONTINUITY_CLIPBOARD message type used for copy announcements.
                        ContinuityMsg continuityMsg = new ContinuityMsg();
                        continuityMsg.packageName = superClipboardManager.context.getPackageName();
                        continuityMsg.msgType = "CONTINUITY_CLIPBOARD";
                        continuityMsg.nodeId = superClipboardManager.sourceDeviceId;
                        try {
                            JSONObject eventJson = new JSONObject();
                            eventJson.put("eventType", 2);
                            continuityMsg.dataContent = eventJson.toString();
                            HandoffUtils.logHandoverInfo("SuperClipboardManager", "onPrimaryClipGetedOnSink: request remote data from source");
                            HandoffSendDelegate.getInstance(superClipboardManager.context)
                                    .sendHandoffPara(superClipboardManager.context.getPackageName(), continuityMsg.toJsonObject());
                        } catch (JSONException exception) {
                            HandoffUtils.logHandoverError("SuperClipboardManager", "onPrimaryClipGetedOnSink JSONException");
                        }
                        superClipboardManager.setIsSuperClipUsing(true);
                        break;
                    }
                }
                // Source device is offline: keep the local clip data and re-add the listener.
                SuperClipboardManager superClipboardManager = (SuperClipboardManager) this.target;
                // Offline path: the get listener is removed, the local clip is stored as the
                // content, and the listener is added back after 200 ms through what 5.
                HandoffUtils.logHandoverError("SuperClipboardManager", "setClipInfoForSourceDevOffline");
                if (!superClipboardManager.getClipboardManager().isPresent()) {
                    break;
                }
                superClipboardManager.removeGetedListener();
                ClipData primaryClip = ((ClipboardManager) superClipboardManager.getClipboardManager().get()).getPrimaryClip();
                String text = "";
                String htmlText = "";
                // Only the first clip item is read, and HTML is preferred. Example: HTML
                // "<b>x</b>" with text "x" stores ("<b>x</b>", "x", true); with no HTML it stores
                // ("x", "x", false).
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    if (item.getText() != null) {
                        text = item.getText().toString();
                    }
                    htmlText = item.getHtmlText();
                }
                boolean hasHtml = !TextUtils.isEmpty(htmlText);
                superClipboardManager.setClipboardContent(hasHtml ? htmlText : text, text, hasHtml);
                superClipboardManager.handler.sendEmptyMessageDelayed(5, 200L);
                break;
            }
            case 3: {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "handler: MSG_GET_CLIP_DATA_TIMEOUT.");
                SuperClipboardManager superClipboardManager = (SuperClipboardManager) this.target;
                // Timeout path of the 5000 ms message posted during a paste request.
                superClipboardManager.dismissPastingUi();
                break;
            }
            case 4: {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "handler: MSG_GET_CLIP_DATA_SHOW_UI.");
                if (!((SuperClipboardManager) this.target).syncRunningFlag) {
                    SuperClipboardManager superClipboardManager = (SuperClipboardManager) this.target;
                    HandoffUtils.logHandoverInfo("SuperClipboardManager", "showPastingUI");
                    // The shown flag blocks a second window when the message repeats; it is set
                    // under the manager's lock before the window is built.
                    if (superClipboardManager.pastingUiShown) {
                        HandoffUtils.logHandoverInfo("SuperClipboardManager", "mIsNeedShowUI");
                        break;
                    }
                    synchronized (superClipboardManager) {
                        superClipboardManager.pastingUiShown = true;
                    }
                    // The click task is attached to the UI manager before the window is created,
                    // so the window's click listener reaches the manager's task.
                    PastingUiManager.getInstance(superClipboardManager.context).clickTask = superClipboardManager.taskRunnable;
                    PastingUiManager pastingUiManager = PastingUiManager.getInstance(superClipboardManager.context);
                    String pasteSourceId = superClipboardManager.pasteSourceId;
                    Context uiContext = pastingUiManager.context;
                    HandoffUtils.logHandoverInfo("SuperClipboard-PastingDiagViewManager", "createPastingWindow");
                    if (uiContext == null) {
                        HandoffUtils.logHandoverError("SuperClipboard-PastingDiagViewManager", "context is null");
                        break;
                    }
                    pastingUiManager.context = uiContext;
                    ViewManager windowManager;
                    synchronized (pastingUiManager) {
                        // The window manager is fetched once and cached under the UI manager's
                        // lock. A service that is not a WindowManager leaves it null, and the
                        // window is skipped.
                        if (pastingUiManager.windowManager == null) {
                            Object systemService = uiContext.getSystemService(Context.WINDOW_SERVICE);
                            if (systemService instanceof WindowManager) {
                                pastingUiManager.windowManager = (WindowManager) systemService;
                            }
                        }
                        windowManager = pastingUiManager.windowManager;
                    }
                    if (windowManager == null) {
                        HandoffUtils.logHandoverError("SuperClipboard-PastingDiagViewManager", "windowManager is null");
                        break;
                    }
                    // The constructor's width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) are
                    // both overwritten to -1 below, giving a full-screen window dimmed by 0.4.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -2, 2038, 16777738, 1);
                    pastingUiManager.layoutParams = params;
                    params.width = -1;
                    params.height = -1;
                    params.dimAmount = 0.4F;
                    Objects.toString(params);
                    HandoffUtils.logHandoverDebug("SuperClipboard-PastingDiagViewManager");
                    pastingUiManager.pastingView = new SuperClipPastingWindow(uiContext, pasteSourceId);
                    pastingUiManager.pastingView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWatcher(2, pastingUiManager));
                    pastingUiManager.pastingView.setClickListener(new MultiTypeHolder(pastingUiManager));
                    // The view is added before the loading animation starts; a view without an
                    // animation drawable is shown static.
                    windowManager.addView(pastingUiManager.pastingView, pastingUiManager.layoutParams);
                    AnimationDrawable loadingAnimation = pastingUiManager.pastingView.animationDrawable;
                    if (loadingAnimation != null) {
                        loadingAnimation.start();
                    }
                }
                break;
            }
            case 5: {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "handler: MSG_DELAY_ADD_CLIP_GET_LISTENER.");
                SuperClipboardManager superClipboardManager = (SuperClipboardManager) this.target;
                superClipboardManager.reflectAddGetedListener();
                break;
            }
            case 6: {
                HandoffUtils.logHandoverInfo("SuperClipboardManager", "handler: MSG_REMOVE_CLIP_GET_LISTENER.");
                SuperClipboardManager superClipboardManager = (SuperClipboardManager) this.target;
                superClipboardManager.removeGetedListener();
                break;
            }
            default:
                break;
        }
    }

    /**
     * App binder events: what 1 authorizes and registers an app, 2 unregisters it, and 3 forwards
     * an app's JSON payload. Any other value is logged.
     */
    private void handleAppBinderEvent(Message message) {
        int what = message.what;
        if (what == 1) {
            AppBinderManager appBinderManager = (AppBinderManager) this.target;
            Context context = appBinderManager.context;
            Bundle data = message.getData();
            if (context == null || data == null) {
                HandoffUtils.logHandoverWarn("AppBinderManager", "processAppRegisterEvent: param is null.");
                return;
            }
            String packageName = data.getString("pkgName", "");
            if (TextUtils.isEmpty(packageName)) {
                HandoffUtils.logHandoverWarn("AppBinderManager", "processAppRegisterEvent: pkgName is null.");
            } else {
                // The auth manager is initialised again unless the package is authorized by a
                // local app.
                if (!AppAuthManager.isAuthByLocalApp(packageName)) {
                    AppAuthManager.getInstance(context).init();
                }
                String sdkVersion = data.getString("sdkVersion", "");
                AppAuthManager appAuthManager = AppAuthManager.getInstance(context);
                int authResult;
                // Capability gate. Connected-notification packages need capability "3" and others
                // need "1"; a failure gives -1003. Example: such a package with "3" present passes
                // the second test, while a normal package without "1" gets -1003.
                if (HandoffUtils.isSuperNotify(packageName) && !CommonUtils.isSupportTargetCapability("3")) {
                    HandoffUtils.logHandoverWarn("AppAuthManager", "checkSupportSuperDevice: not support Connected Notification.");
                    authResult = -1003;
                } else if (HandoffUtils.isSuperNotify(packageName) || CommonUtils.isSupportTargetCapability("1")) {
                    authResult = 0;
                } else {
                    HandoffUtils.logHandoverWarn("AppAuthManager", "checkSupportSuperDevice: local device not support handover.");
                    authResult = -1003;
                }
                if (authResult == 0) {
                    // The SDK version "x.y.z" is compared as the number xyz.
                    int sdkVersionValue = -1;
                    // Examples: "1.0.4" gives 104 and takes the appId path, "1.0.3" gives 103 and
                    // takes the compatible trust-list path, and "" or "abc" stays -1 and also
                    // takes the compatible path.
                    if (!TextUtils.isEmpty(sdkVersion) && !TextUtils.isEmpty(sdkVersion.replace(".", ""))) {
                        try {
                            sdkVersionValue = Integer.parseInt(sdkVersion.replace(".", ""));
                            HandoffUtils.logHandoverInfo("CommonUtils", "sdkVersionStrToValue: sdkVersionValue:" + sdkVersionValue);
                        } catch (NumberFormatException exception) {
                            HandoffUtils.logHandoverError("CommonUtils", "sdkVersionStrToValue: catch NumberFormatException.");
                        }
                    } else {
                        HandoffUtils.logHandoverError("CommonUtils", "sdkVersionStrToValue: sdkVersionStr is empty.");
                    }
                    Context authContext = appAuthManager.context;
                    if (sdkVersionValue < 104) {
                        HandoffUtils.logHandoverWarn("AppAuthManager", "authRegisterApp: sdkVersion don't support appId.");
                        if (!AppAuthManager.isTrustAppInAuthList(authContext, packageName, true)) {
                            HandoffUtils.logHandoverError("AppAuthManager", "authRegisterApp: [Compatible] " + packageName + " is not trust app.");
                            authResult = -2001;
                        } else {
                            HandoffUtils.logHandoverInfo("AppAuthManager", "authRegisterApp: [Compatible] " + packageName + " is trust app.");
                            authResult = 0;
                        }
                    } else if (HandoffUtils.isSuperNotify(packageName)) {
                        if (!AppAuthManager.isTrustAppInAuthList(authContext, packageName, true)) {
                            StringUtils.logConcat("authRegisterApp:", packageName, " is not trust app.", "AppAuthManager");
                            authResult = -2001;
                        } else {
                            authResult = 0;
                        }
                    } else if (appAuthManager.getApplicationAppId(packageName) <= 0) {
                        StringUtils.logConcat("authRegisterApp: ", packageName, " missing appId.", "AppAuthManager");
                        authResult = -2002;
                    } else if (TextUtils.isEmpty(appAuthManager.getAllowStartAppIds(packageName))) {
                        StringUtils.logConcat("authRegisterApp: ", packageName, " missing allow start appIds.", "AppAuthManager");
                        authResult = -2003;
                    } else if (authContext == null || TextUtils.isEmpty(packageName)) {
                        HandoffUtils.logHandoverError("AppAuthManager", "startCheckAppPermission: param is null.");
                        authResult = -1;
                    } else {
                        // Permission order: the local trust list when the package is authorized
                        // locally, then the app info, then the assistant service. An unbound
                        // service starts a bind and returns 2 (pending), keeping lastPackageName;
                        // a bound one decides at once and clears it.
                        boolean localAuthPassed = false;
                        if (AppAuthManager.isAuthByLocalApp(packageName)) {
                            if (AppAuthManager.isTrustAppInAuthList(authContext, packageName, false)) {
                                StringUtils.logConcat("[LocalAuthTag] startCheckAppPermission: auth ", packageName, "AppAuthManager");
                                authResult = 0;
                                localAuthPassed = true;
                            } else {
                                StringUtils.logConcat("[LocalAuthTag] startCheckAppPermission: auth ", packageName, " failed.", "AppAuthManager");
                            }
                        }
                        if (!localAuthPassed) {
                            if (appAuthManager.checkPermissionByAppInfo(packageName, HandoffUtils.getAppInfo(authContext, packageName))) {
                                HandoffUtils.logHandoverInfo("AppAuthManager", "startCheckAppPermission: checkPermissionByAppInfo success.");
                                authResult = 0;
                            } else {
                                appAuthManager.lastPackageName = packageName;
                                if (!KitAssistantSDK.getInstance().isServiceBind()) {
                                    HandoffUtils.logHandoverWarn("AppAuthManager", "startCheckAppPermission: service is not bind, try it delay.");
                                    KitAssistantSDK.getInstance().bindKitAssistantService(authContext, appAuthManager.serviceConnection);
                                    authResult = 2;
                                } else {
                                    HandoffUtils.logHandoverInfo("AppAuthManager", "startCheckAppPermission: try checkPermissionByKitAssistant.");
                                    boolean permitted = appAuthManager.checkPermissionByKitAssistant(packageName);
                                    appAuthManager.lastPackageName = null;
                                    authResult = permitted ? 0 : -2001;
                                }
                            }
                        }
                    }
                }
                HandoffUtils.logHandoverInfo("AppBinderManager", "processAppRegisterEvent: pkgName: " + packageName + ", authResult: " + authResult);
                // Both 0 and 2 register the app, but only 0 uploads a success result; 2 waits for
                // the deferred check. Any other code skips registration and uploads a failure with
                // that code.
                if (authResult == 0 || authResult == 2) {
                    if (authResult == 0) {
                        AppAuthManager.getInstance(context);
                        AppAuthManager.appRegisterResultUpload(0, packageName, true);
                    } else {
                        HandoffUtils.logHandoverInfo("AppBinderManager", "processAppRegisterEvent: auth " + packageName + " delay.");
                    }
                    HandoffStatus.getInstance().setStatus(context, 1);
                    if (TextUtils.isEmpty(packageName)) {
                        HandoffUtils.logHandoverWarn("AppBinderManager", "registerAppBinderAliveListener: param is null.");
                    } else {
                        IInterface callback = appBinderManager.getCallback(packageName);
                        if (callback == null) {
                            HandoffUtils.logHandoverWarn("AppBinderManager", "registerAppBinderAliveListener: getCallback failed.");
                        } else {
                            try {
                                HandoffUtils.logHandoverDebug("AppBinderManager");
                                // The death recipient is put in appInfoMap before linkToDeath, so
                                // the entry exists even when linking throws.
                                AppDeathRecipient deathRecipient = new AppDeathRecipient(appBinderManager, packageName);
                                appBinderManager.appInfoMap.put(packageName, deathRecipient);
                                callback.asBinder().linkToDeath(deathRecipient, 0);
                            } catch (RemoteException exception) {
                                HandoffUtils.logHandoverError("AppBinderManager", "registerAppBinderAliveListener: catch RemoteException.");
                            }
                        }
                    }
                    MagicLinkDelegate.getInstance(context).init();
                    HandoffReceiveDelegate handoffReceiveDelegate = HandoffReceiveDelegate.getInstance(context);
                    ContentInfoAdapter clipTaskRunnable = appBinderManager.callbackTask;
                    if (clipTaskRunnable == null) {
                        HandoffUtils.logHandoverError("HandoffReceiveDelegate", "registerCallback: dataEventCallback is null.");
                    } else {
                        // The manager's callbackTask becomes the receive delegate's data callback;
                        // a null task leaves the previous callback in place.
                        handoffReceiveDelegate.dataEventCallback = clipTaskRunnable;
                    }
                    HandoffLifeManager handoffLifeManager = HandoffLifeManager.getInstance(context);
                    // Under COUNTDOWN_LOCK the data-idle chain restarts from zero with a fresh
                    // 60000 ms tick, and the no-app chain is cancelled with its count reset.
                    synchronized (HandoffLifeManager.COUNTDOWN_LOCK) {
                        if (handoffLifeManager.handler.hasMessages(2)) {
                            handoffLifeManager.handler.removeMessages(2);
                        }
                        handoffLifeManager.dataTransCount = 0;
                        handoffLifeManager.handoffActive = false;
                        handoffLifeManager.handler.sendEmptyMessageDelayed(2, 60000L);
                        if (handoffLifeManager.handler.hasMessages(1)) {
                            handoffLifeManager.handler.removeMessages(1);
                        }
                        handoffLifeManager.appRegisterCount = 0;
                        HandoffUtils.logHandoverInfo("HandoffLifeManager", "stopCountdown.");
                    }
                    return;
                }
                AppAuthManager.getInstance(context);
                AppAuthManager.appRegisterResultUpload(authResult, packageName, false);
            }
        } else if (what == 2) {
            // Unregister takes the package as message.obj. Apart from connected-notification
            // packages, the app's monitor, send broadcast and continuity are also stopped.
            Object obj = message.obj;
            if (obj instanceof String) {
                String packageName = (String) obj;
                AppBinderManager appBinderManager = (AppBinderManager) this.target;
                Context context = appBinderManager.context;
                if (context == null || TextUtils.isEmpty(packageName)) {
                    HandoffUtils.logHandoverWarn("AppBinderManager", "processAppUnregisterEvent: param is null.");
                    return;
                }
                HandoffUtils.logHandoverInfo("AppBinderManager", "processAppUnregisterEvent: pkgName: " + packageName);
                if (!HandoffUtils.isSuperNotify(packageName)) {
                    AppEventMonitor.getInstance(context).unregisterApp(packageName);
                    HandoffSendDelegate.getInstance(context).stopSendBroadcast(packageName);
                    HandoffDecisionManager.getInstance(context).stopContinuity(packageName);
                }
                AppBinderManager registry = AppBinderManager.getInstance();
                if (TextUtils.isEmpty(packageName)) {
                    HandoffUtils.logHandoverWarn("AppBinderManager", "removeRegisterAppInfo: packageName is null.");
                } else {
                    synchronized (AppBinderManager.lock) {
                        registry.registeredApps.remove(packageName);
                    }
                    StringUtils.logConcat("removeRegisterAppInfo: ", packageName, "AppBinderManager");
                }
                AppBinderManager.getInstance().removeCallback(packageName);
                HandoffReceiveDelegate handoffReceiveDelegate = HandoffReceiveDelegate.getInstance(context);
                if (TextUtils.isEmpty(packageName)) {
                    HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "removeNormalMsgProcessId: packageName is null.");
                } else {
                    ConcurrentHashMap<String, ?> processIds = handoffReceiveDelegate.normalMsgProcessIds;
                    // Every process-id key containing the package name is removed. Example:
                    // package "com.x" removes the key "com.x:1". ConcurrentHashMap iterators
                    // tolerate removal during the loop.
                    for (Map.Entry<String, ?> entry : processIds.entrySet()) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key) && key.contains(packageName)) {
                            processIds.remove(entry.getKey());
                            HandoffUtils.logHandoverDebug("HandoffReceiveDelegate");
                        }
                    }
                }
                AppBinderManager currentRegistry = AppBinderManager.getInstance();
                int size;
                synchronized (AppBinderManager.lock) {
                    size = currentRegistry.registeredApps.size();
                }
                HandoffUtils.logHandoverDebug("AppBinderManager");
                // When no registered apps remain, the no-app countdown of HandoffLifeManager is
                // started.
                if (size <= 0) {
                    HandoffLifeManager.getInstance(context).startNoAppRegisterCountdown();
                }
                ProactiveHandoverManager.getInstance(context);
                if (TextUtils.isEmpty(packageName)) {
                    HandoffUtils.logHandoverError("ProactiveHandoverManager", "removeRegistedApp: param is null.");
                }
                // Runs even when the package is empty, after the log above.
                ProactiveHandoverManager.registeredApps.remove(packageName);
            }
        } else if (what != 3) {
            StringBuilder unknownLog = new StringBuilder();
            unknownLog.append("handleMessage: unknown msg.what = ");
            unknownLog.append(message.what);
            HandoffUtils.logHandoverWarn("AppBinderManager", unknownLog.toString());
        } else {
            // App send: both the package and jsonPara must be non-empty and the package must be
            // registered. The JSON is then parsed and sent through MagicLinkDelegate, and a parse
            // failure is only logged.
            AppBinderManager appBinderManager = (AppBinderManager) this.target;
            Context context = appBinderManager.context;
            Bundle data = message.getData();
            if (context == null || data == null) {
                HandoffUtils.logHandoverWarn("AppBinderManager", "processAppSendEvent: context or bundle is null.");
                return;
            }
            String packageName = data.getString("pkgName", "");
            String jsonPara = data.getString("jsonPara", "");
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(jsonPara)) {
                HandoffUtils.logHandoverWarn("AppBinderManager", "processAppSendEvent: param is null.");
            } else if (!AppBinderManager.getInstance().isAppRegistered(packageName)) {
                StringUtils.logConcat("processAppSendEvent: ", packageName, " is not register.", "AppBinderManager");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(jsonPara);
                    MagicLinkDelegate.getInstance(appBinderManager.context).sendHandoffData(packageName, jsonObject);
                } catch (JSONException exception) {
                    HandoffUtils.logHandoverError("AppBinderManager", "processAppSendEvent: catch JSONException.");
                }
            }
        }
    }

    /**
     * Clipboard channel events carrying a ByteOrListHolder: what 1 passes raw bytes to the receive
     * callback, 2 reads a received file and passes its bytes, and 3 deletes a file after sending.
     */
    private void handleClipboardChannelEvent(Message message) {
        int what = message.what;
        if (what == 1) {
            Object obj = message.obj;
            if (obj instanceof ByteOrListHolder) {
                ByteOrListHolder holder = (ByteOrListHolder) obj;
                AppProperty channel = (AppProperty) this.target;
                byte[] bytes = holder.bytes;
                // The receive callback is stored in the channel's field named version, and its
                // Context in the field named name.
                DataCallback receiver = (DataCallback) channel.version;
                if (receiver == null) {
                    HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "onDataRecv: mRecvCb is null");
                } else {
                    // A copy of the bytes is passed, so the receiver cannot change the holder's
                    // array.
                    receiver.onDataReceived(bytes.clone(), 0, bytes.length, holder.name);
                }
            }
        } else if (what == 2) {
            Object obj = message.obj;
            if (obj instanceof ByteOrListHolder) {
                ByteOrListHolder holder = (ByteOrListHolder) obj;
                AppProperty channel = (AppProperty) this.target;
                List paths = holder.list;
                HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "onFileDataRecv");
                if (channel.version == null) {
                    HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "onFileDataRecv: mRecvCb is null");
                } else {
                    // Only the first path is used, so the list must hold at least one entry. Names
                    // without the clipboard-file suffix are ignored.
                    String fileName = (String) paths.get(0);
                    HandoffUtils.logHandoverDebug("SuperClipboard-MagiclinkChannel");
                    if (!TextUtils.isEmpty(fileName) && fileName.endsWith("HnSuperClipboardFile")) {
                        String clipboardDir = String.valueOf(HandoffUtils.getContinuityReceiveDirPath((Context) channel.name));
                        String filePath = StringUtils.concat(new StringBuilder()
                                .append(clipboardDir), File.separator, fileName);
                        // The path must lie inside the receive directory both as given and after
                        // NFKC normalization. Example: "../aHnSuperClipboardFile" canonicalizes
                        // outside the directory and is rejected before any read.
                        if (!isInsideDirectory(clipboardDir, filePath)
                                || !isInsideDirectory(clipboardDir, Normalizer.normalize(filePath, Normalizer.Form.NFKC))) {
                            HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "onFileDataRecv: file is outside clipboard dir");
                            return;
                        }
                        // Starts empty, so a missing file or a failed read delivers zero-length
                        // data to the receiver.
                        byte[] bytes = new byte[0];
                        HandoffUtils.logHandoverDebug("SuperClipboard-FileUtils");
                        File file = new File(filePath);
                        if (!file.exists()) {
                            HandoffUtils.logHandoverError("SuperClipboard-FileUtils", "srcFile is not exists.");
                        } else {
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream((int) file.length());
                            FileInputStream inputStream = null;
                            try {
                                String normalizedPath = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
                                File canonicalFile = new File(normalizedPath).getCanonicalFile();
                                // The read opens the canonical form of the NFKC-normalized path,
                                // the same form checked by the second containment test, and copies
                                // it in 1024-byte chunks.
                                inputStream = new FileInputStream(canonicalFile);
                                outputStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = inputStream.read(buffer, 0, 1024);
                                    if (read == -1) {
                                        bytes = outputStream.toByteArray();
                                        break;
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                            } catch (IOException exception) {
                                HandoffUtils.logHandoverWarn("SuperClipboard-FileUtils",
                                        "readBytesFromFile IOException:" + exception.getMessage());
                            } finally {
                                FileUtils.closeQuietly(inputStream);
                                FileUtils.closeQuietly(outputStream);
                            }
                            HandoffUtils.logHandoverDebug("SuperClipboard-FileUtils");
                        }
                        HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "onFileDataRecv bytes.length=" + bytes.length);
                        ((DataCallback) channel.version).onDataReceived(bytes.clone(), 0, bytes.length, holder.name);
                        // The file is deleted after delivery, even when the read produced no
                        // bytes.
                        FileUtils.deleteFile(filePath);
                    }
                }
            }
        } else if (what == 3) {
            Object obj = message.obj;
            if (obj instanceof ByteOrListHolder) {
                ByteOrListHolder holder = (ByteOrListHolder) obj;
                AppProperty channel = (AppProperty) this.target;
                List paths = holder.list;
                HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "onFileDataSendFinsh");
                if (channel.version == null) {
                    HandoffUtils.logHandoverError("SuperClipboard-MagiclinkChannel", "onFileDataSendFinsh: mRecvCb is null");
                } else {
                    String fileName = (String) paths.get(0);
                    HandoffUtils.logHandoverDebug("SuperClipboard-MagiclinkChannel");
                    if (!TextUtils.isEmpty(fileName) && fileName.endsWith("HnSuperClipboardFile")) {
                        HandoffUtils.logHandoverInfo("SuperClipboard-MagiclinkChannel", "deleteFile");
                        // After a send finishes, the file is deleted by the name reported for it.
                        FileUtils.deleteFile(fileName);
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is added to
     * the base first. Example: base "/d/clip" becomes "/d/clip/", so "/d/clipX/f" fails and
     * "/d/clip/f" passes. The base path itself, or an IOException, gives false.
     */
    private static boolean isInsideDirectory(String baseDir, String filePath) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String path = new File(filePath).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.startsWith(prefix);
        } catch (IOException exception) {
            return false;
        }
    }

    /**
     * Trims the clipboard directory. Any pending clean message is dropped, regular files are
     * collected (subdirectories are skipped), and files are deleted in sorted order until the
     * limits hold.
     */
    private void cleanClipboardFiles(Message message) {
        if (message.what == 1) {
            Handler handler = ((CleanFileManager) this.target).cleanHandler;
            if (handler != null) {
                handler.removeMessages(1);
                HandoffUtils.logHandoverDebug("SuperClipboard-CleanFileManager");
            }
            File directory = new File(FileUtils.CLIPBOARD_DIR);
            ArrayList<File> files = new ArrayList<>(0);
            if (directory.isDirectory()) {
                File[] children = directory.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (!child.isDirectory()) {
                            files.add(child);
                        }
                    }
                }
            }
            if (!files.isEmpty()) {
                // The sort order decides which files are removed, because the loop below stops at
                // the first file that fits both limits.
                Collections.sort(files, new IndexedComparator(4));
            }
            if (!files.isEmpty()) {
                // The total counts only the regular files collected above.
                long totalSize = 0L;
                for (File file : files) {
                    totalSize += file.length();
                }
                HandoffUtils.logHandoverDebug("SuperClipboard-FileUtils");
                long currentTimeMillis = System.currentTimeMillis();
                for (File file : files) {
                    // Files are removed while older than 60 days or while the total exceeds 30 MB.
                    if (currentTimeMillis - file.lastModified() <= 5184000000L && totalSize <= 31457280L) {
                        HandoffUtils.logHandoverDebug("SuperClipboard-FileUtils");
                        return;
                    }
                    // Each file gets up to three delete attempts. The total shrinks only on
                    // success, so a file that will not delete leaves the total unchanged for the
                    // next check.
                    int retryCount = 0;
                    do {
                        long length = file.length();
                        if (file.delete()) {
                            HandoffUtils.logHandoverInfo("SuperClipboard-FileUtils", "delete file");
                            // Example: a total of 35 MB and a 6 MB file deleted gives 29 MB. If
                            // the next file is recent, both limits now hold and cleaning stops.
                            totalSize -= length;
                            break;
                        }
                        if (++retryCount == 3) {
                            HandoffUtils.logHandoverWarn("SuperClipboard-FileUtils", "failed to delete file after retrying 3 times.");
                        }
                    } while (retryCount < 3);
                }
                return;
            }
            // Reached when the directory is missing or holds no regular files.
            HandoffUtils.logHandoverWarn("SuperClipboard-FileUtils", "the directory of naturalbase clipboard is empty.");
        }
    }
}
