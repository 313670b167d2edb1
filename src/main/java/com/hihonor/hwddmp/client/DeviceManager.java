/*
 * Binds to a device monitor service and wraps its remote calls for an app. connect starts an
 * asynchronous bind, and the service proxy is kept in monitorService. Each public operation first
 * checks that this field is non-null and returns a failure value if it is not. Remote calls clear
 * the Binder calling identity and restore it afterwards. Caller callbacks are wrapped in binder
 * stubs stored in maps keyed by the callback, so duplicates are detected and the stored stubs can
 * be registered again with a new service. Static helpers take the manager as a parameter and
 * expose its state to the objects the constructor builds around it.
 */
package com.hihonor.hwddmp.client;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.hwddmp.service.IDeviceChangeListener;
import com.hihonor.hwddmp.service.IDeviceListener;
import com.hihonor.hwddmp.service.IDeviceMonitorService;
import com.hihonor.hwddmp.service.IDeviceRefreshListener;
import com.hihonor.hwddmp.superbroadcast.ISuperBroadcastListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import unnamed.ServiceStateCallbackImpl;
import unnamed.DeviceListenerCallbackImpl;
import unnamed.EventReporter;
import unnamed.ServiceDeathRecipient;
import unnamed.DeviceServiceConnection;
import unnamed.PackageUtils;
import unnamed.DeviceInfo;
import unnamed.HandoffUtils;
import unnamed.DeviceChangeInfo;
import unnamed.LocalBasicInfo;
import unnamed.StringUtils;

public class DeviceManager {
    /**
     * Built in the constructor around this manager; it is passed to both bindService and
     * unbindService.
     */
    public ServiceConnection serviceConnection;
    public Context context;
    /**
     * Remote proxy; null means not connected, and isServiceReady tests only this field.
     */
    public IDeviceMonitorService monitorService;
    /**
     * Told about disconnects; disconnect casts it to ServiceStateCallbackImpl, so any other
     * implementation would fail there.
     */
    public ServiceStateCallback serviceStateCallback;

    private class DeviceRefreshListenerLocal extends IDeviceRefreshListener.Stub {
        public boolean isActive;
        public DeviceListenerCallback deviceListener;
        public DeviceRefreshListenerCallback deviceRefreshListener;

        public DeviceRefreshListenerLocal(DeviceListenerCallback deviceListener, DeviceRefreshListenerCallback refreshListener, boolean isActive) {
            this.deviceListener = deviceListener;
            this.isActive = isActive;
        }

        public DeviceListenerCallback getDeviceListener() {
            return this.deviceListener;
        }

        @Override
        public void onDeviceInfoRefreshFinish() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && other instanceof DeviceRefreshListenerLocal) {
                DeviceRefreshListenerLocal local = (DeviceRefreshListenerLocal) other;
                return Objects.equals((Object) null, (Object) null);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash((Object) null);
        }
    }

    /**
     * isActive picks between addOnDeviceChangeListener and addOnDeviceChangeListenerPassive when
     * reRegisterDeviceChangeListeners sends this stub to the service.
     */
    private class DeviceChangeListenerLocal extends IDeviceChangeListener.Stub {
        public boolean isActive;
        public DeviceChangeListenerCallback deviceChangeListener;

        public DeviceChangeListenerLocal(DeviceChangeListenerCallback listener, boolean isActive) {
            this.isActive = isActive;
        }

        @Override
        public void onDeviceOnline(DeviceInfo device) {
        }

        @Override
        public void onDeviceOffline(DeviceInfo device) {
        }

        @Override
        public void onDeviceInfoChanged(String deviceId, int changeType) {
        }

        @Override
        public void onDeviceNameChanged(String deviceId, String deviceName) {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && other instanceof DeviceChangeListenerLocal) {
                DeviceChangeListenerLocal local = (DeviceChangeListenerLocal) other;
                return Objects.equals((Object) null, (Object) null);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash((Object) null);
        }
    }

    /**
     * Binder stub handed to the service for one DeviceListenerCallback; it forwards online,
     * offline and info-change events to that callback.
     */
    public class DeviceListenerLocal extends IDeviceListener.Stub {
        /**
         * True selects addDeviceChangeListener and false selects addDeviceChangeListenerPassive.
         * addDeviceListener always creates stubs with true.
         */
        public boolean isActive;
        public DeviceListenerCallback deviceChangeListener;

        public DeviceListenerLocal(DeviceListenerCallback deviceChangeListener, boolean isActive) {
            this.isActive = isActive;
            this.deviceChangeListener = deviceChangeListener;
        }

        @Override
        public void onDeviceOnline(LocalBasicInfo info) {
            // A null callback makes the event a no-op. A non-null one must be a
            // DeviceListenerCallbackImpl, or the cast throws ClassCastException on the binder
            // thread.
            if (this.deviceChangeListener != null) {
                ((DeviceListenerCallbackImpl) this.deviceChangeListener).onDeviceOnline(info);
            }

        }

        @Override
        public void onDeviceOffline(LocalBasicInfo info) {
            if (this.deviceChangeListener != null) {
                ((DeviceListenerCallbackImpl) this.deviceChangeListener).onDeviceOffline(info);
            }

        }

        @Override
        public void onDeviceInfoChanged(String deviceId, DeviceChangeInfo changeInfo) {
            if (this.deviceChangeListener != null) {
                ((DeviceListenerCallbackImpl) this.deviceChangeListener).onDeviceInfoChanged(deviceId, changeInfo);
            }

        }

        /**
         * Equality follows the wrapped callback, matching how deviceListeners is keyed, so two
         * stubs for the same callback are interchangeable.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && other instanceof DeviceListenerLocal) {
                DeviceListenerLocal local = (DeviceListenerLocal) other;
                return Objects.equals(this.deviceChangeListener, local.deviceChangeListener);
            } else {
                return false;
            }
        }

        /**
         * Hashes only the callback to stay consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(this.deviceChangeListener);
        }
    }

    /**
     * Created in the constructor around this manager; disconnect unlinks it from the service
     * binder before dropping the proxy.
     */
    public IBinder.DeathRecipient deathRecipient;


    /**
     * Static, so it is shared by every DeviceManager. Here only disconnect takes it, which means
     * disconnects on different managers run one at a time.
     */
    public static final Object syncLock = new Object();
    /**
     * Maps a caller callback to its stub; the callback's own equals and hashCode decide what
     * counts as the same registration.
     */
    public HashMap<DeviceChangeListenerCallback, DeviceChangeListenerLocal> deviceChangeListeners = new HashMap();
    /**
     * addDeviceListener puts an entry here before its remote call and keeps it when that call
     * throws RemoteException. The entry therefore still takes part in the next
     * reRegisterDeviceListeners.
     */
    public HashMap<DeviceListenerCallback, DeviceListenerLocal> deviceListeners = new HashMap();

    public DeviceManager(Context context, ServiceStateCallback callback) {
        // The recipient and the connection both receive this manager while context and
        // serviceStateCallback are still unset.
        this.deathRecipient = new ServiceDeathRecipient(this);
        this.context = context;
        this.serviceStateCallback = callback;
        this.serviceConnection = new DeviceServiceConnection(this);
        // getApplicationContext is cast to Application, which throws ClassCastException if the
        // context returns anything else.
        Application application = (Application) context.getApplicationContext();
        // HandoffUtils.logEnabled is static, so this turns logging on for the whole process, not just this
        // instance.
        HandoffUtils.logEnabled = true;
    }

    /**
     * The static wrappers below add no checks beyond the instance members and fields they reach.
     */
    public static boolean checkServiceReady(DeviceManager manager) {
        return manager.isServiceReady();
    }

    public static IBinder.DeathRecipient getDeathRecipient(DeviceManager manager) {
        return manager.deathRecipient;
    }

    public static IDeviceMonitorService getMonitorService(DeviceManager manager) {
        return manager.monitorService;
    }

    public static ServiceStateCallback getServiceStateCallback(DeviceManager manager) {
        return manager.serviceStateCallback;
    }

    // Registers all stored device change listeners with the current service.
    public static void reRegisterDeviceChangeListeners(DeviceManager manager) {
        // Does nothing while no service is bound, so calling it before a connection exists is
        // harmless.
        if (manager.isServiceReady()) {
            Set<Map.Entry<DeviceChangeListenerCallback, DeviceChangeListenerLocal>> entries = manager.deviceChangeListeners.entrySet();
            // Identity is cleared once for the whole loop. A RemoteException on one listener is
            // logged, and the loop goes on with the next.
            long identity = Binder.clearCallingIdentity();
            for (Map.Entry<DeviceChangeListenerCallback, DeviceChangeListenerLocal> entry : entries) {
                DeviceChangeListenerLocal listener = entry.getValue();
                try {
                    // isActive was fixed when the stub was built and chooses the active or the
                    // passive registration call.
                    if (listener.isActive) {
                        manager.monitorService.addOnDeviceChangeListener(listener);
                    } else {
                        manager.monitorService.addOnDeviceChangeListenerPassive(listener);
                    }
                } catch (RemoteException e) {
                    HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, StringUtils.newBuilder("RemoteException: ")));
                }
            }
            Binder.restoreCallingIdentity(identity);
        }
    }

    // Registers all stored device listeners with the current service.
    public static void reRegisterDeviceListeners(DeviceManager manager) {
        if (manager.isServiceReady()) {
            Set<Map.Entry<DeviceListenerCallback, DeviceListenerLocal>> entries = manager.deviceListeners.entrySet();
            // Same loop as above, but it uses addDeviceChangeListener and its passive variant,
            // which take IDeviceListener stubs instead of IDeviceChangeListener ones.
            long identity = Binder.clearCallingIdentity();
            for (Map.Entry<DeviceListenerCallback, DeviceListenerLocal> entry : entries) {
                DeviceListenerLocal listener = entry.getValue();
                try {
                    if (listener.isActive) {
                        manager.monitorService.addDeviceChangeListener(listener);
                    } else {
                        manager.monitorService.addDeviceChangeListenerPassive(listener);
                    }
                } catch (RemoteException e) {
                    HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, StringUtils.newBuilder("RemoteException: ")));
                }
            }
            Binder.restoreCallingIdentity(identity);
        }
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression. Passing
     * null marks the manager as not ready.
     */
    public static IDeviceMonitorService setMonitorService(DeviceManager manager, IDeviceMonitorService service) {
        manager.monitorService = service;
        return service;
    }

    /**
     * Returns false when no service is bound. It returns true with no remote call when the
     * callback is already a key. For example, a second call with the same callback logs "already
     * subscribed" and the service sees only one registration.
     */
    public boolean addDeviceListener(DeviceListenerCallback callback) {
        HandoffUtils.debug("DeviceManager", new String[]{"addDeviceChangeListener"});
        if (!this.isServiceReady()) {
            return false;
        } else if (this.deviceListeners.containsKey(callback)) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "addDeviceChangeListener already subscribed");
            return true;
        } else {
            DeviceListenerLocal local = new DeviceListenerLocal(callback, true);
            // The stub is stored before the remote call, so the map already holds it when the
            // service calls back or when re-registration runs.
            this.deviceListeners.put(callback, local);
            long identity = Binder.clearCallingIdentity();

            try {
                this.monitorService.addDeviceChangeListener(local);
                Binder.restoreCallingIdentity(identity);
                return true;
            } catch (RemoteException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, StringUtils.newBuilder("RemoteException: ")));
                Binder.restoreCallingIdentity(identity);
                return false;
            }
        }
    }

    /**
     * Checks run in a fixed order. Null arguments give -1, even when no service is bound. After
     * that, no service gives -100 and a package-name mismatch gives -8. Otherwise the service's
     * own result is returned.
     */
    public int sendBroadcastMsg(String packageName, byte[] msg) {
        if (packageName != null && msg != null) {
            if (!this.isServiceReady()) {
                HandoffUtils.logWarnIfEnabled("DeviceManager", "sendBroadcastMsg: not ready");
                return -100;
            } else if (!this.checkPkgNameValid(packageName)) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", "sendBroadcastMsg: checkPkgNameValid failed!");
                return -8;
            } else {
                long identity = Binder.clearCallingIdentity();
                // Starts at -100, so a RemoteException also yields -100, the same code as "not
                // ready".
                int result = -100;

                try {
                    result = this.monitorService.sendBroadcastMsg(packageName, msg);
                } catch (RemoteException e) {
                    HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, StringUtils.newBuilder("RemoteException: ")));
                }

                Binder.restoreCallingIdentity(identity);
                return result;
            }
        } else {
            HandoffUtils.logErrorIfEnabled("DeviceManager", "sendBroadcastMsg: args error");
            return -1;
        }
    }

    /**
     * Uses the same codes and order as sendBroadcastMsg: -1 for null arguments, -100 when not
     * ready or on RemoteException, -8 when the package name fails, else the service's value.
     */
    public int setBroadcastListener(String packageName, ISuperBroadcastListener listener) {
        if (packageName != null && listener != null) {
            if (!this.isServiceReady()) {
                HandoffUtils.logWarnIfEnabled("DeviceManager", "sendBroadcastMsg: not ready");
                return -100;
            } else if (!this.checkPkgNameValid(packageName)) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", "setBroadcastListener: checkPkgNameValid failed!");
                return -8;
            } else {
                long identity = Binder.clearCallingIdentity();
                int result = -100;

                try {
                    result = this.monitorService.setBroadcastListener(packageName, listener);
                } catch (RemoteException e) {
                    HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, StringUtils.newBuilder("RemoteException: ")));
                }

                Binder.restoreCallingIdentity(identity);
                return result;
            }
        } else {
            HandoffUtils.logErrorIfEnabled("DeviceManager", "sendBroadcastMsg: args error");
            return -1;
        }
    }

    /**
     * Returns null both when no service is bound and when the remote call throws, so callers
     * cannot tell the two cases apart from the result.
     */
    public LocalBasicInfo getLocalBasicInfo() {
        if (!this.isServiceReady()) {
            HandoffUtils.logWarnIfEnabled("DeviceManager", "getLocalBasicInfo: not ready");
            return null;
        } else {
            long identity = Binder.clearCallingIdentity();
            LocalBasicInfo info = null;

            try {
                info = this.monitorService.getLocalBasicInfo();
            } catch (RemoteException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.appendMessage(e, StringUtils.newBuilder("RemoteException: ")));
            }

            Binder.restoreCallingIdentity(identity);
            return info;
        }
    }

    /**
     * Does not ping the binder. A service whose process died still counts as ready until something
     * sets monitorService to null.
     */
    public final boolean isServiceReady() {
        if (this.monitorService == null) {
            HandoffUtils.debug("DeviceManager", new String[]{"service not ready"});
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares packageName with the current process's Application, found by reflection on
     * android.app.ActivityThread rather than through this.context. For example, "com.example.a"
     * checked inside an app named "com.example.b" returns false and sends one security report.
     */
    public final boolean checkPkgNameValid(String packageName) {
        if (packageName == null) {
            HandoffUtils.logErrorIfEnabled("DeviceManager", "checkPkgNameValid param pkgName is null");
            return false;
        } else {
            Application application = null;

            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
                // currentActivityThread is static, so it is invoked with a null receiver.
                Object activityThread = currentActivityThread.invoke((Object) null);
                Method getApplication = activityThreadClass.getMethod("getApplication");
                Object app = getApplication.invoke(activityThread);
                // A null or non-Application result leaves application null, which fails the check
                // below.
                if (app instanceof Application) {
                    application = (Application) app;
                }
            } catch (ClassNotFoundException e) {
                // Each reflection failure is only logged. Control then reaches the null test, so
                // any failure makes the method return false.
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.newBuilder("get current application error: ").append(e.getMessage()).toString());
            } catch (NoSuchMethodException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.newBuilder("get current application error: ").append(e.getMessage()).toString());
            } catch (SecurityException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.newBuilder("get current application error: ").append(e.getMessage()).toString());
            } catch (IllegalAccessException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.newBuilder("get current application error: ").append(e.getMessage()).toString());
            } catch (IllegalArgumentException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.newBuilder("get current application error: ").append(e.getMessage()).toString());
            } catch (InvocationTargetException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.newBuilder("get current application error: ").append(e.getMessage()).toString());
            }

            if (application == null) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", StringUtils.concat("Get Calling Application Failed! pkgName:", packageName));
                return false;
            } else if (!packageName.equals(application.getPackageName())) {
                HandoffUtils.logInfoIfEnabled("DeviceManager", StringUtils.newBuilder("checkPkgNameValid pkg:", packageName, ", app:").append(application.getPackageName()).toString());
                // The report carries the app's real package name, not the one the caller claimed.
                int errorCode = EventReporter.ErrorCode.CALLAPP_PACKNAME_VERIFY_FAILED.code;
                String appPackageName = application.getPackageName();
                EventReporter reporter = new EventReporter();
                reporter.setEventId(EventReporter.EventType.SECURITY_EXCEPTION_EVENTID);
                reporter.setErrorCode(errorCode);
                reporter.setPackageName(appPackageName);
                reporter.report();
                return false;
            } else {
                return true;
            }
        }
    }

    public void disconnect() {
        // Holding the lock keeps the ready check, the unlink and clearing the proxy together as
        // one step against other disconnects.
        synchronized(syncLock) {
            if (!this.isServiceReady()) {
                return;
            }

            // Unbinding comes first, and the proxy is still needed after it to reach the binder
            // for unlinkToDeath.
            this.context.unbindService(this.serviceConnection);

            try {
                // unlinkToDeath throws NoSuchElementException if the recipient was never linked.
                // That case is logged and teardown continues.
                this.monitorService.asBinder().unlinkToDeath(this.deathRecipient, 0);
            } catch (NoSuchElementException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", "NoSuchElementException: " + e.getMessage());
            }

            // The listener maps are not cleared, so the stored stubs stay available for
            // re-registration after a later connect.
            this.monitorService = null;

            if (this.serviceStateCallback != null) {
                ((ServiceStateCallbackImpl) this.serviceStateCallback).onServiceDisconnected();
            }
        }

    }

    /**
     * bindService returns before any connection exists, so isServiceReady stays false until
     * monitorService is set afterwards.
     */
    public void connect() {
        Intent intent = new Intent("com.hihonor.hwddmp.DeviceMonitorService");
        // setPackage makes the intent explicit, which Android requires for bindService.
        // BIND_AUTO_CREATE starts the service if it is not running.
        intent.setPackage(PackageUtils.INSTANCE.getServicePackageName(this.context));
        this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public interface DeviceRefreshListenerCallback {
    }

    /**
     * Empty here, yet DeviceListenerLocal casts any non-null instance to
     * DeviceListenerCallbackImpl before forwarding events.
     */
    public interface DeviceListenerCallback {
    }

    public interface DeviceChangeListenerCallback {
    }

    public interface ServiceStateCallback {
    }
}
