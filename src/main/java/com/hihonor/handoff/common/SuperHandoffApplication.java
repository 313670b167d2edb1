/*
 * Runs process-wide startup in onCreate. It stores the application context in a static field,
 * initializes the control center API through ControlCenterManager, and registers the screen-status
 * and system-shutdown receivers. When a capability check passes on a non-TV device, it also sets
 * up the profile manager and the clipboard. It then posts a message to ProfileStatusManager and
 * starts two HandoffLifeManager countdowns. onLowMemory and onTerminate only log after calling the
 * superclass.
 */
package com.hihonor.handoff.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.hihonor.controlcenter_aar.DccAarApi;

import java.util.ArrayList;

import unnamed.ClipUtilHolder;
import unnamed.CommonUtils;
import unnamed.ContinuityStatusObserver;
import unnamed.ControlCenterManager;
import unnamed.HandoffLifeManager;
import unnamed.HandoffUtils;
import unnamed.MultiTypeHolder;
import unnamed.ProfileManager;
import unnamed.ProfileStatusManager;
import unnamed.ScreenStatusReceiver;
import unnamed.SuperClipboardManager;
import unnamed.ViewMatcherHolder;

public class SuperHandoffApplication extends Application {
    /**
     * Application context, assigned at the start of onCreate and null before then.
     */
    public static Context context;

    @Override
    public final void onCreate() {
        super.onCreate();
        HandoffUtils.logHandoverInfo("SuperHandoffApplication", "onCreate");
        context = this.getApplicationContext();
        ControlCenterManager controlCenterManager = ControlCenterManager.getInstance();
        // The manager's context is set before DccAarApi.init is called with a holder that wraps
        // this manager. The init result is stored as initialized.
        controlCenterManager.context = context;
        boolean isDccInit = DccAarApi.init(context, ControlCenterManager.sDccParam,
                new MultiTypeHolder(controlCenterManager));
        HandoffUtils.logHandoverInfo("ControlCenterManager", "initDccApi result: " + isDccInit);
        controlCenterManager.initialized = isDccInit;
        ScreenStatusReceiver.getInstance().register(context);

        // register the system shutdown receiver
        ViewMatcherHolder shutdownHolder;
        // Lazily creates the shared ViewMatcherHolder under the class lock, then works on it under
        // the instance lock so its registration state is read and updated together.
        synchronized (ViewMatcherHolder.class) {
            if (ViewMatcherHolder.instance == null) {
                ViewMatcherHolder.instance = new ViewMatcherHolder();
            }
            shutdownHolder = ViewMatcherHolder.instance;
        }
        synchronized (shutdownHolder) {
            // When not yet attached, target is set to the context and the holder's listener, cast
            // to BroadcastReceiver, is registered for the shutdown action. attached becomes true
            // only if registration succeeds, and once it is true nothing is registered again.
            if (shutdownHolder.attached) {
                HandoffUtils.logHandoverWarn("SystemShutdownReceiver",
                        "registerSystemShutdownReceiver: has register.");
            } else if (context == null) {
                HandoffUtils.logHandoverWarn("SystemShutdownReceiver",
                        "registerSystemShutdownReceiver: context is null.");
            } else {
                shutdownHolder.target = context;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.ACTION_SHUTDOWN");
                try {
                    context.registerReceiver((BroadcastReceiver) shutdownHolder.listener, filter,
                            Context.RECEIVER_EXPORTED);
                    HandoffUtils.logHandoverInfo("SystemShutdownReceiver",
                            "registerSystemShutdownReceiver.");
                    shutdownHolder.attached = true;
                } catch (SecurityException e) {
                    HandoffUtils.logHandoverError("SystemShutdownReceiver",
                            "registerSystemShutdownReceiver: catch SecurityException.");
                }
            }
        }

        // Profile and clipboard setup run only when isSupportTargetCapability("1") is true and the
        // device is not a TV. The profile manager is initialized before its storage is read for
        // the clipboard observer.
        if (CommonUtils.isSupportTargetCapability("1")
                && !CommonUtils.isTv()) {
            // Init Profile Manager.
            ProfileManager.getInstance(context).init();
            // Init Clipboard.
            if (context == null) {
                HandoffUtils.logHandoverError("SuperClipboardManager", "context is null");
            } else {
                ContinuityStatusObserver listenerHolder = ProfileManager.getInstance(context).storage;
                ClipUtilHolder observer = SuperClipboardManager.configHolder;
                // The clipboard observer is added to the profile storage's observer list under
                // that list's lock, and only if it is not already there. A null storage skips this
                // step.
                if (listenerHolder != null) {
                    ArrayList listeners = listenerHolder.observers;
                    synchronized (listeners) {
                        if (!listenerHolder.observers.contains(observer)) {
                            listenerHolder.observers.add(observer);
                        }
                    }
                }
            }
            if (context == null) {
                HandoffUtils.logHandoverError("SuperClipboardManager", "context is null");
            } else {
                SuperClipboardManager.getInstance().init(context);
            }
        }

        ProfileStatusManager profileStatusManager = ProfileStatusManager.
                getInstance(getApplicationContext());
        HandoffUtils.logHandoverInfo("ProfileStatusManager", "removeSuperHandoffValue");
        // Posts message code 4 through the profile status manager, carrying serviceId
        // "superHandoff" in a Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("serviceId", "superHandoff");
        profileStatusManager.sendMessageToHandler(4, 0, bundle);

        // Both countdowns start last, after the receivers and managers above are set up.
        HandoffLifeManager.getInstance(context).startNoAppRegisterCountdown();
        HandoffLifeManager.getInstance(context).startNoDataTransCountdown();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        HandoffUtils.logHandoverError("SuperHandoffApplication", "onLowMemory");
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        HandoffUtils.logHandoverError("SuperHandoffApplication", "onTerminate");
    }
}
