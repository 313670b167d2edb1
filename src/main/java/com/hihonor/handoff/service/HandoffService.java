/*
 * A bound service that gives clients one shared HandoffServiceBinder and, on each bind, sets up
 * the process-wide managers the binder's calls depend on. onCreate starts a handler thread for
 * ProactiveHandoverManager and hooks its callback into ScreenStatusReceiver. onDestroy removes
 * that listener and stops the thread. onBind and onUnbind raise and lower HandoffLifeManager's
 * bindCount. onBind also starts the no-data countdown, and starts the no-app-registered countdown
 * as well when no app is registered. Explicit starts only log and return START_NOT_STICKY.
 */
package com.hihonor.handoff.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;

import com.hihonor.handoff.common.MagicLinkDelegate;

import unnamed.AppBinderManager;
import unnamed.BroadcastReceiveManager;
import unnamed.FloatManager;
import unnamed.HandoffEventHandler;
import unnamed.HandoffLifeManager;
import unnamed.HandoffUtils;
import unnamed.LauncherContactManager;
import unnamed.LauncherReloadReceiverManager;
import unnamed.ProactiveHandoverManager;
import unnamed.ProfileManager;
import unnamed.ScreenStatusReceiver;

public class HandoffService extends Service {
    /**
     * Created on the first bind and returned for every later bind until onDestroy sets it to null.
     */
    public HandoffServiceBinder handoffBinder = null;

    /**
     * Owns the looper behind ProactiveHandoverManager's handler; it is kept here so onDestroy can
     * quit it.
     */
    private HandlerThread proactiveHandlerThread = null;

    @Override
    public final IBinder onBind(Intent intent) {
        HandoffUtils.logHandoverInfo("HandoffService", "onBind");
        // Paired with the decrement in onUnbind; incrementAndGet returns the new count, and only
        // that value is logged.
        HandoffUtils.logHandoverInfo("HandoffLifeManager", "[FreezeTag] addBindCount: "
                + HandoffLifeManager.getInstance(getApplicationContext()).bindCount.incrementAndGet());
        Context applicationContext = getApplication().getApplicationContext();

        if (handoffBinder == null) {
            handoffBinder = new HandoffServiceBinder(applicationContext);
        }

        MagicLinkDelegate.getInstance(applicationContext).init();

        LauncherContactManager launcherContactManager = LauncherContactManager.getInstance(applicationContext);
        HandoffUtils.logHandoverInfo("LauncherContactManager", "start init...");
        Context launcherContext = launcherContactManager.context;
        LauncherReloadReceiverManager reloadReceiverManager;
        // The class lock keeps concurrent binds from creating two reload-receiver singletons.
        synchronized (LauncherReloadReceiverManager.class) {
            if (LauncherReloadReceiverManager.sInstance == null) {
                LauncherReloadReceiverManager.sInstance = new LauncherReloadReceiverManager(launcherContext);
            }
            reloadReceiverManager = LauncherReloadReceiverManager.sInstance;
        }
        if (reloadReceiverManager.mContext == null) {
            HandoffUtils.logHandoverError("LauncherReloadReceiverManager",
                    "registerLauncherReloadReceiver mContext is null.");
        } else if (!reloadReceiverManager.isRegistered) {
            // The flag is set before the registration attempt and is not reset in the catch, so a
            // SecurityException is not followed by another attempt on a later bind.
            reloadReceiverManager.isRegistered = true;
            IntentFilter reloadFilter = new IntentFilter();
            reloadFilter.addAction("com.hihonor.handoff.LAUNCHER_RELOAD");
            try {
                // Only senders holding the LaunchApp permission can deliver the reload broadcast.
                reloadReceiverManager.mContext.registerReceiver(reloadReceiverManager.reloadReceiver, reloadFilter,
                        "com.hihonor.handoff.permission.LaunchApp", null, Context.RECEIVER_EXPORTED);
                HandoffUtils.logHandoverInfo("LauncherReloadReceiverManager",
                        "registerLauncherReloadReceiver success!");
            } catch (SecurityException e) {
                HandoffUtils.logHandoverError("LauncherReloadReceiverManager",
                        "registerLauncherReloadReceiver: catch SecurityException.");
            }
        }
        // Adds the launcher contact manager's handler to the screen-status listeners so it
        // receives screen state changes.
        ScreenStatusReceiver.getInstance().listeners.add(launcherContactManager.messageHandler);
        HandoffUtils.logHandoverInfo("LauncherContactManager", "init end!");

        FloatManager floatManager = FloatManager.getInstance(applicationContext);
        // The started flag limits this setup to once per process: the first bind starts the YOYO
        // thread, builds a HandoffEventHandler on its looper, and then sets the flag.
        if (floatManager.started) {
            HandoffUtils.logHandoverInfo("YOYOFloatManager", "YOYOFloatManager has init");
        } else {
            HandoffUtils.logHandoverInfo("YOYOFloatManager", "init.");
            floatManager.handlerThread = new HandlerThread("YOYO-Handler-Thread");
            floatManager.handlerThread.start();
            floatManager.handler = new HandoffEventHandler(floatManager, floatManager.handlerThread.getLooper());
            floatManager.started = true;
        }

        ProfileManager.getInstance(applicationContext).init();

        BroadcastReceiveManager broadcastReceiveManager = BroadcastReceiveManager.getInstance();
        // Unlike the reload receiver, initialized is set only after registerReceiver succeeds, so
        // if it throws a SecurityException the next bind tries again.
        if (broadcastReceiveManager.initialized) {
            HandoffUtils.logHandoverWarn("BroadcastReceiveManager", "registerWifiStateReceiver: has registered.");
        } else if (applicationContext == null) {
            HandoffUtils.logHandoverError("BroadcastReceiveManager", "registerWifiStateReceiver: context is null.");
        } else {
            IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            try {
                applicationContext.registerReceiver(broadcastReceiveManager.handler, wifiFilter, Context.RECEIVER_EXPORTED);
                broadcastReceiveManager.initialized = true;
            } catch (SecurityException e) {
                HandoffUtils.logHandoverError("BroadcastReceiveManager",
                        "registerWifiStateReceiver: catch SecurityException.");
            }
        }

        HandoffLifeManager.getInstance(applicationContext).startNoDataTransCountdown();
        AppBinderManager appBinderManager = AppBinderManager.getInstance();
        int size;
        // The size is read under AppBinderManager.lock, the same lock HandoffServiceBinder holds
        // when it writes callbackMap.
        synchronized (AppBinderManager.lock) {
            size = appBinderManager.registeredApps.size();
        }
        // With no registered apps (size 0), the life manager's no-app countdown starts in addition
        // to the no-data countdown above.
        if (size <= 0) {
            HandoffUtils.logHandoverInfo("HandoffService", "onBind: remaining registerAppNum = " + size);
            HandoffLifeManager.getInstance(applicationContext).startNoAppRegisterCountdown();
        }
        return this.handoffBinder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        HandoffUtils.logHandoverInfo("HandoffService", "onUnbind");
        HandoffUtils.logHandoverInfo("HandoffLifeManager", "[FreezeTag] removeBindCount: "
                + HandoffLifeManager.getInstance(getApplicationContext()).bindCount.decrementAndGet());
        return super.onUnbind(intent);
    }

    @Override
    public final void onCreate() {
        HandoffUtils.logHandoverInfo("HandoffService", "onCreate");
        super.onCreate();
        ProactiveHandoverManager proactiveHandoverManager =
                ProactiveHandoverManager.getInstance(getApplicationContext());
        // A fresh thread is started each time the service is created, and the manager's handler is
        // replaced with one bound to it.
        HandlerThread handlerThread = new HandlerThread("proactivehandover-handler-thread");
        handlerThread.start();
        proactiveHandlerThread = handlerThread;
        proactiveHandoverManager.handler =
                new HandoffEventHandler(proactiveHandoverManager, handlerThread.getLooper(), 11);
        // The callback is both added to listeners and passed to registerCallback; onDestroy takes
        // it out of listeners only.
        ScreenStatusReceiver.getInstance().listeners.add(proactiveHandoverManager.callback);
        ScreenStatusReceiver.getInstance().registerCallback(proactiveHandoverManager.callback);
    }

    @Override
    public final void onDestroy() {
        HandoffUtils.logHandoverWarn("HandoffService", "onDestroy");
        // The life manager is notified first, while the binder and the proactive thread are still
        // in place.
        HandoffLifeManager.getInstance(getApplicationContext()).onWillFinishForFreeze();
        handoffBinder = null;
        ScreenStatusReceiver.getInstance().listeners.remove(
                ProactiveHandoverManager.getInstance(getApplicationContext()).callback);
        if (proactiveHandlerThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops;
            // messages scheduled for later are dropped.
            proactiveHandlerThread.quitSafely();
            proactiveHandlerThread = null;
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        HandoffUtils.logHandoverInfo("HandoffService", "onStartCommand");
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }
}
