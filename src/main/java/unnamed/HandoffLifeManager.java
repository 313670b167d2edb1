/*
 * Owns the handoff service's shutdown path and idle countdowns as a process-wide singleton with
 * its own HandlerThread. deInit walks a fixed sequence of other singletons, unregistering
 * receivers, observers and remote bindings, closing sessions and notifying apps of the exit. It
 * then schedules message 3 on the handler after 300 ms. The countdown methods cancel and
 * reschedule messages 1 and 2 for 60 s under COUNTDOWN_LOCK while resetting the matching counters.
 * onWillFinishForFreeze does the same for message 4 after 5 s; the handler acts on these messages
 * when they fire.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.hwddmp.client.DeviceMonitorClient;
import com.hihonor.hwddmp.servicebus.IDataBus;
import com.hihonor.hwddmp.sessionservice.NearbyInterface;
import com.hihonor.kitassistant.sdk.KitAssistantSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

public final class HandoffLifeManager {
    /**
     * Guards the cancel, reset and reschedule steps of both countdown methods, so two callers
     * cannot interleave them and leave duplicate pending messages.
     */
    public static final Object COUNTDOWN_LOCK = new Object();
    public static final Object SHARED_LOCK = new Object();
    /**
     * Written only inside getInstance under the class lock; volatile so the published reference is
     * visible to other threads.
     */
    public static volatile HandoffLifeManager instance;
    public final Context context;
    /**
     * Reset to 0 each time the no-app-register countdown restarts.
     */
    public int appRegisterCount;
    /**
     * Reset to 0 each time either countdown restarts.
     */
    public int dataTransCount;
    /**
     * Set by markHandoffActive and cleared whenever the no-data countdown restarts.
     */
    public boolean handoffActive = false;
    public final List listeners = Collections.synchronizedList(new ArrayList());
    public HandlerThread handlerThread;
    public HandoffEventHandler handler;
    public boolean initialized = false;
    public final AtomicInteger bindCount = new AtomicInteger();
    public boolean hasBusinessConnected = true;

    /**
     * The thread must be started before getLooper is read, because getLooper returns null for a
     * thread that is not yet alive. The handler then runs its messages on that thread rather than
     * the caller's.
     */
    public HandoffLifeManager(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("HandoffLifeManagerHandlerThread");
        this.handlerThread = handlerThread;
        handlerThread.start();
        this.handler = new HandoffEventHandler(this, this.handlerThread.getLooper(), 2);
    }

    /**
     * The static synchronized method and the inner block lock the same class object. Only the
     * first caller's context is kept; later calls get the existing instance whatever context they
     * pass.
     */
    public static synchronized HandoffLifeManager getInstance(Context context) {
        HandoffLifeManager handoffLifeManager;
        synchronized (HandoffLifeManager.class) {
            if (instance == null) {
                instance = new HandoffLifeManager(context);
            }
            handoffLifeManager = instance;
        }
        return handoffLifeManager;
    }

    /**
     * Each step does its own state checks and catches its own exceptions, so a receiver that was
     * never registered only logs, and the steps after it still run.
     */
    public final void deInit() {
        BroadcastReceiveManager broadcastReceiveManager = BroadcastReceiveManager.getInstance();
        Context wifiContext = this.context;
        // The Wi-Fi state receiver is unregistered only when the manager reports it as initialized
        // and a context exists. The IllegalArgumentException thrown for an unknown receiver is
        // logged.
        if (!broadcastReceiveManager.initialized) {
            HandoffUtils.logHandoverWarn("BroadcastReceiveManager", "unregisterWifiStateReceiver: has not registered.");
        } else if (wifiContext == null) {
            HandoffUtils.logHandoverError("BroadcastReceiveManager", "unregisterWifiStateReceiver: context is null.");
        } else {
            try {
                wifiContext.unregisterReceiver(broadcastReceiveManager.handler);
            } catch (IllegalArgumentException e) {
                HandoffUtils.logHandoverError("BroadcastReceiveManager", "unregisterWifiStateReceiver: catch IllegalArgumentException.");
            }
        }

        ProfileManager profileManager = ProfileManager.getInstance(this.context);
        // Runs under the ProfileManager's monitor, so other calls synchronized on it cannot
        // interleave with the teardown. A DeviceException skips the remaining unregister calls in
        // the try, but disconnect still runs and initialized is still cleared.
        synchronized (profileManager) {
            if (profileManager.deviceManager == null) {
                HandoffUtils.logHandoverWarn("ProfileManager", "deInit: mDeviceManager is null.");
            } else {
                HandoffUtils.logHandoverInfo("ProfileManager", "start deInit...");
                profileManager.nodeIds.clear();
                try {
                    profileManager.removeServiceProperty("superHandoff");
                    Device device = profileManager.deviceManager.getLocalDevice();
                    if (device != null) {
                        device.unregisterDevicePropertyObserver("superHandoff", "switch", profileManager.storage);
                        HandoffUtils.logHandoverInfo("ProfileManager", "deInit: unregisterDevicePropertyObserver success.");
                    } else {
                        HandoffUtils.logHandoverWarn("ProfileManager", "deInit: getLocalDevice failed.");
                    }
                    profileManager.deviceManager.unregisterDeviceObserver(profileManager.eventListener);
                    HandoffUtils.logHandoverInfo("ProfileManager", "deInit: unregisterDeviceObserver success.");
                } catch (DeviceException e) {
                    HandoffUtils.logHandoverError("ProfileManager", "deInit: catch DeviceException.");
                }
                if (profileManager.deviceManager.disconnect()) {
                    HandoffUtils.logHandoverInfo("ProfileManager", "deInit: disconnect success!");
                }
                HandoffUtils.logHandoverInfo("ProfileManager", "deInit end");
                profileManager.initialized = false;
            }
        }

        MagicLinkDelegate magicLinkDelegate = MagicLinkDelegate.getInstance(this.context);
        // A pending message 2 on the delegate's handler is dropped before its receivers and
        // bindings go away.
        if (magicLinkDelegate.handler.hasMessages(2)) {
            magicLinkDelegate.handler.removeMessages(2);
        }
        // The registered flag is cleared even if unregisterReceiver threw, but it stays set when
        // the delegate has no context.
        if (!magicLinkDelegate.mediaMountedReceiverRegistered) {
            HandoffUtils.logHandoverWarn("MagicLinkDelegate", "unregisterMediaMountedReceiver: has not registered.");
        } else {
            Context delegateContext = magicLinkDelegate.context;
            if (delegateContext != null) {
                try {
                    delegateContext.unregisterReceiver(magicLinkDelegate.mediaMountedReceiver);
                } catch (IllegalArgumentException e) {
                    HandoffUtils.logHandoverError("MagicLinkDelegate", "unregisterMediaMountedReceiver: catch IllegalArgumentException.");
                }
                magicLinkDelegate.mediaMountedReceiverRegistered = false;
            }
        }
        if (!magicLinkDelegate.initialized) {
            HandoffUtils.logHandoverError("MagicLinkDelegate", "deInit: MagicLinkDelegate has not init.");
        } else {
            HandoffUtils.logHandoverInfo("MagicLinkDelegate", "MagicLinkDelegate deInit.");
            if (TextUtils.isEmpty("com.hihonor.handoff")) {
                HandoffUtils.logError("SessionServiceST", "unbindRemoteService: invalid param");
            } else {
                NearbyInterface serviceManager = NearbyInterface.getInstance();
                if (serviceManager == null) {
                    HandoffUtils.logError("SessionServiceST", "unbindRemoteService: get serverManager failed");
                } else {
                    IDataBus bus = serviceManager.getDataBus();
                    if (bus == null) {
                        HandoffUtils.logError("NearbyInterface", "unbindRemoteService: binder is null");
                    } else {
                        // Clearing the calling identity makes the remote unbind run as this
                        // process rather than as any incoming binder caller; the identity is
                        // restored right after.
                        long clearCallingIdentity = Binder.clearCallingIdentity();
                        try {
                            int unbindRemoteService = bus.unbindRemoteService("com.hihonor.handoff");
                            // A negative return counts as a failure and is only logged.
                            if (unbindRemoteService < 0) {
                                HandoffUtils.logError("NearbyInterface", "unbindRemoteService failed ret=" + unbindRemoteService);
                            }
                        } catch (RemoteException e) {
                            HandoffUtils.logError("NearbyInterface", StringUtils.appendMessage(e, new StringBuilder("unbindRemoteService RemoteException:")));
                        }
                        Binder.restoreCallingIdentity(clearCallingIdentity);
                    }
                }
            }

            OnlineDeviceManager onlineDeviceManager = OnlineDeviceManager.getInstance();
            // For each online device, the first session whose nodeId equals the device's name is
            // closed and removed; then the list is emptied. Example: devices A and B with a
            // session only for B close B's session and nothing for A.
            synchronized (OnlineDeviceManager.LOCK) {
                if (onlineDeviceManager.onlineDeviceList.size() <= 0) {
                    HandoffUtils.logHandoverInfo("OnlineDeviceManager", "clearAllOnlineDevInfo: mOnlineDeviceList is empty.");
                } else {
                    for (int i = 0; i < onlineDeviceManager.onlineDeviceList.size(); i++) {
                        Iterator iterator = onlineDeviceManager.sessionManagers.iterator();
                        DeviceSessions session;
                        do {
                            if (!iterator.hasNext()) {
                                session = null;
                                break;
                            }
                            session = (DeviceSessions) iterator.next();
                        } while (!session.nodeId.equals(((TextInfoHolder) onlineDeviceManager.onlineDeviceList.get(i)).name));
                        // Removal happens after the search loop has stopped using the iterator, so
                        // the session list is not changed mid-iteration.
                        if (session != null) {
                            session.closeNodeSession();
                            onlineDeviceManager.sessionManagers.remove(session);
                        }
                    }
                    onlineDeviceManager.onlineDeviceList.clear();
                }
            }

            // The flag is cleared after release, so a repeated deInit does not release the session
            // server twice.
            if (magicLinkDelegate.sessionServerReady) {
                HandoffUtils.releaseSessionServer();
                magicLinkDelegate.sessionServerReady = false;
            }
            DeviceMonitorClient deviceClient = magicLinkDelegate.deviceClient;
            if (deviceClient != null) {
                boolean wasBound;
                // Unbinding and unlinking the death recipient happen under
                // DeviceMonitorClient.LOCK. unlinkToDeath throws NoSuchElementException when the
                // recipient was never linked, and that is logged.
                synchronized (DeviceMonitorClient.LOCK) {
                    wasBound = deviceClient.isServiceReady();
                    if (wasBound) {
                        deviceClient.context.unbindService(deviceClient.connection);
                        try {
                            deviceClient.service.asBinder().unlinkToDeath(deviceClient.deathRecipient, 0);
                        } catch (NoSuchElementException e) {
                            HandoffUtils.logError("DeviceManager", "NoSuchElementException: " + e.getMessage());
                        }
                        deviceClient.service = null;
                    }
                }
                // An explicit unbindService does not call the connection's onServiceDisconnected,
                // so the delegate is told here: outside the lock, and only if the service was
                // bound.
                if (wasBound) {
                    DeathCallback disconnectCallback = deviceClient.delegate;
                    if (disconnectCallback != null) {
                        disconnectCallback.onServiceDisconnected();
                    }
                }
                magicLinkDelegate.deviceClient.removeDeviceChangeListener(magicLinkDelegate.deviceEventListener);
                magicLinkDelegate.deviceClient = null;
            }
            magicLinkDelegate.initialized = false;
        }

        AppAuthManager appAuthManager = AppAuthManager.getInstance(this.context);
        // The KitAssistant service is unbound only while it reports being bound.
        if (KitAssistantSDK.getInstance().isServiceBind()) {
            HandoffUtils.logHandoverInfo("AppAuthManager", "[CloudAuthTag] deInit: unBindKitAssistantService.");
            KitAssistantSDK.getInstance().unBindKitAssistantService(appAuthManager.context);
        } else {
            HandoffUtils.logHandoverInfo("AppAuthManager", "deInit: not need unBindKitAssistantService.");
        }

        HandoffReceiveDelegate receiveDelegate = HandoffReceiveDelegate.getInstance(this.context);
        // The exit notice goes out as a JSON string through uploadDataToAllRegisteredApps, and
        // only when a data event callback is set. Its type is CONTINUITY_FAILED, node id "0",
        // content HANDOVER_SERVICE_EXIT and error code -4001.
        ContinuityMsg exitEvent = new ContinuityMsg();
        exitEvent.msgType = "CONTINUITY_FAILED";
        exitEvent.nodeId = "0";
        exitEvent.dataContent = "HANDOVER_SERVICE_EXIT";
        exitEvent.errorCode = -4001;
        if (receiveDelegate.dataEventCallback == null) {
            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "uploadHandoffExitNotifyToAllApp: mDataEventCallback is null.");
        } else {
            HandoffUtils.logHandoverInfo("HandoffReceiveDelegate", "uploadHandoffExitNotifyToAllApp: HandoffLifeManager.");
            receiveDelegate.dataEventCallback.uploadDataToAllRegisteredApps(exitEvent.toJsonObject().toString());
        }

        HandoffReceiveDelegate tipsDelegate = HandoffReceiveDelegate.getInstance(this.context);
        Context tipsContext = tipsDelegate.context;
        // Tips are removed only when a context, a package name and a node id are all present. Both
        // fields are then cleared, so a second call just logs that a param is null.
        if (tipsContext != null && !TextUtils.isEmpty(tipsDelegate.tipsPackageName) && !TextUtils.isEmpty(tipsDelegate.tipsNodeId)) {
            LauncherContactManager.getInstance(tipsContext).handleRemoveContact(new AppProperty(tipsDelegate.tipsPackageName, tipsDelegate.tipsNodeId));
            YoyoCardManager.getInstance(tipsContext).notifyRemoveTips(tipsDelegate.tipsPackageName, tipsDelegate.tipsNodeId);
            HandoffUtils.logHandoverInfo("HandoffReceiveDelegate", "removeCurrentTips: " + tipsDelegate.tipsPackageName + " " + HandoffUtils.anonymize(tipsDelegate.tipsNodeId));
            tipsDelegate.tipsPackageName = null;
            tipsDelegate.tipsNodeId = null;
        } else {
            HandoffUtils.logHandoverWarn("HandoffReceiveDelegate", "removeCurrentTips: param is null.");
        }

        AppEventMonitor appEventMonitor = AppEventMonitor.getInstance(this.context);
        // The app switch notifier is unregistered once; mInited guards against repeat calls.
        if (appEventMonitor.mInited) {
            HandoffUtils.logHandoverInfo("AppEventMonitor", "deInit.");
            ActivityManagerEx.unregisterAppSwitchNotifier(appEventMonitor.appSwitchNotifier);
            appEventMonitor.mInited = false;
        } else {
            HandoffUtils.logHandoverWarn("AppEventMonitor", "deInit: not need unregisterHwActivityNotifier.");
        }

        ProactiveHandoverManager proactiveManager = ProactiveHandoverManager.getInstance(this.context);
        ScreenStatusReceiver listenerRegistry = ScreenStatusReceiver.getInstance();
        ActionCallback eventCallback = proactiveManager.callback;
        List registeredCallbacks = listenerRegistry.listeners;
        // The proactive manager's callback leaves the screen status listener list before that
        // receiver is unregistered with the manager's context.
        if (registeredCallbacks.contains(eventCallback)) {
            registeredCallbacks.remove(eventCallback);
        }
        ScreenStatusReceiver.getInstance().unregister(proactiveManager.context);

        ControlCenterManager controlCenterManager = ControlCenterManager.getInstance();
        boolean unInit = DccAarApi.unInit(this.context);
        HandoffUtils.logHandoverInfo("ControlCenterManager", "deInitDccApi, deinitResult: " + unInit);
        // A failed unInit leaves initialized true.
        controlCenterManager.initialized = !unInit;
        ScreenStatusReceiver.getInstance().unregister(this.context);

        ViewMatcherHolder shutdownHolder;
        // The holder singleton is created on demand under its class lock, so this step works even
        // if nothing created it earlier.
        synchronized (ViewMatcherHolder.class) {
            if (ViewMatcherHolder.instance == null) {
                ViewMatcherHolder.instance = new ViewMatcherHolder();
            }
            shutdownHolder = ViewMatcherHolder.instance;
        }
        Context shutdownContext = this.context;
        // attached is cleared after the unregister attempt even if it threw, but it stays set when
        // there is no context.
        synchronized (shutdownHolder) {
            if (!shutdownHolder.attached) {
                HandoffUtils.logHandoverWarn("SystemShutdownReceiver", "unregisterSystemShutdownReceiver: has not register.");
            } else if (shutdownContext == null) {
                HandoffUtils.logHandoverInfo("SystemShutdownReceiver", "unregisterSystemShutdownReceiver: context is null.");
            } else {
                try {
                    shutdownContext.unregisterReceiver((BroadcastReceiver) shutdownHolder.listener);
                    HandoffUtils.logHandoverInfo("SystemShutdownReceiver", "unregisterSystemShutdownReceiver.");
                } catch (IllegalArgumentException e) {
                    HandoffUtils.logHandoverError("SystemShutdownReceiver", "unregisterSystemShutdownReceiver:catch IllegalArgumentException.");
                }
                shutdownHolder.attached = false;
            }
        }

        // Any earlier pending message 3 is removed, so only the request from the latest deInit
        // stays pending and fires after 300 ms.
        if (this.handler.hasMessages(3)) {
            this.handler.removeMessages(3);
        }
        this.handler.sendEmptyMessageDelayed(3, 300L);
    }

    /**
     * Marks activity since the last countdown restart; the next restart of the no-data countdown
     * clears the flag again.
     */
    public final void markHandoffActive() {
        this.handoffActive = true;
        HandoffUtils.logHandoverDebug("HandoffLifeManager");
    }

    /**
     * Restarts both idle windows, each 60000 ms (60 s) from now: message 2, with dataTransCount
     * and handoffActive reset, and message 1, with appRegisterCount reset. Calling it again
     * cancels the pending messages first, so the windows start over instead of stacking.
     */
    public final void startNoAppRegisterCountdown() {
        synchronized (COUNTDOWN_LOCK) {
            if (this.handler.hasMessages(2)) {
                this.handler.removeMessages(2);
            }
            this.dataTransCount = 0;
            this.handoffActive = false;
            this.handler.sendEmptyMessageDelayed(2, 60000L);
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            this.appRegisterCount = 0;
            this.handler.sendEmptyMessageDelayed(1, 60000L);
            HandoffUtils.logHandoverInfo("HandoffLifeManager", "startCountdownForNoAppRegister.");
        }
    }

    /**
     * Restarts only the no-data window; the app-register countdown, message 1, keeps its current
     * deadline.
     */
    public final void startNoDataTransCountdown() {
        synchronized (COUNTDOWN_LOCK) {
            if (this.handler.hasMessages(2)) {
                this.handler.removeMessages(2);
            }
            this.dataTransCount = 0;
            this.handoffActive = false;
            this.handler.sendEmptyMessageDelayed(2, 60000L);
            HandoffUtils.logHandoverInfo("HandoffLifeManager", "startCountdownForNoDataTrans.");
        }
    }

    /**
     * Not taken under COUNTDOWN_LOCK. A repeated call removes the earlier message 4 first, so it
     * fires 5000 ms after the latest call.
     */
    public final void onWillFinishForFreeze() {
        if (this.handler.hasMessages(4)) {
            this.handler.removeMessages(4);
        }
        HandoffUtils.logHandoverInfo("HandoffLifeManager", "[FreezeTag] willFinishProcessForFreeze.");
        Handler handler = this.handler;
        handler.sendMessageDelayed(handler.obtainMessage(4), 5000L);
    }
}
