/*
 * Tracks the device monitor service binding for a DeviceManager. On connect it stores the binder's
 * interface and links the death recipient under DeviceManager.syncLock, then, outside the lock,
 * re-registers the stored listeners and notifies the state callback. On disconnect it unlinks and
 * clears the service under the lock before notifying.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.hwddmp.client.DeviceManager;
import com.hihonor.hwddmp.service.IDeviceMonitorService;

import java.util.NoSuchElementException;

/**
 * DeviceManager's connection to the device monitor service: on connect it keeps the service,
 * watches for its death, registers the stored listeners again and tells the state callback; on
 * disconnect it clears the service and tells the callback.
 */
public final class DeviceServiceConnection implements ServiceConnection {
    public final DeviceManager manager;

    public DeviceServiceConnection(DeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (DeviceManager.syncLock) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "DeviceMonitorService connected");
            DeviceManager.setMonitorService(manager, IDeviceMonitorService.Stub.asInterface(binder));
            // When checkServiceReady reports false the method returns inside the lock, so neither
            // re-registration nor the connected callback runs.
            if (!DeviceManager.checkServiceReady(manager)) {
                return;
            }
            try {
                // A RemoteException here means the binder is already dead; it is only logged, and
                // registration still goes on.
                DeviceManager.getMonitorService(manager).asBinder().linkToDeath(DeviceManager.getDeathRecipient(manager), 0);
            } catch (RemoteException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", "RemoteException: " + e.getMessage());
            }
        }
        // Device-change listeners are registered before device listeners, and the state callback
        // is told last.
        DeviceManager.reRegisterDeviceChangeListeners(manager);
        DeviceManager.reRegisterDeviceListeners(manager);
        DeviceManager.ServiceStateCallback callback = DeviceManager.getServiceStateCallback(manager);
        if (callback != null) {
            ((ServiceStateCallbackImpl) callback).onServiceConnected();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (DeviceManager.syncLock) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "DeviceMonitorService disconnected");
            if (!DeviceManager.checkServiceReady(manager)) {
                return;
            }
            try {
                DeviceManager.getMonitorService(manager).asBinder().unlinkToDeath(DeviceManager.getDeathRecipient(manager), 0);
            } catch (NoSuchElementException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", "NoSuchElementException: " + e.getMessage());
            }
            // The service is cleared only when the readiness check passed; a
            // NoSuchElementException from unlinking is logged and does not stop the clearing.
            DeviceManager.setMonitorService(manager, null);
        }
        DeviceManager.ServiceStateCallback callback = DeviceManager.getServiceStateCallback(manager);
        if (callback != null) {
            ((ServiceStateCallbackImpl) callback).onServiceDisconnected();
        }
    }
}
