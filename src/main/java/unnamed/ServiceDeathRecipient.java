package unnamed;

import android.os.IBinder;

import com.hihonor.hwddmp.client.DeviceManager;

import java.util.NoSuchElementException;

/**
 * When the device monitor service dies, clears the DeviceManager's service and tells its state
 * callback.
 */
public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final DeviceManager manager;

    public ServiceDeathRecipient(DeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void binderDied() {
        synchronized (DeviceManager.syncLock) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "DeviceMonitorService died");
            if (!DeviceManager.checkServiceReady(manager)) {
                return;
            }
            try {
                DeviceManager.getMonitorService(manager).asBinder().unlinkToDeath(DeviceManager.getDeathRecipient(manager), 0);
            } catch (NoSuchElementException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", "NoSuchElementException: " + e.getMessage());
            }
            DeviceManager.setMonitorService(manager, null);
        }
        DeviceManager.ServiceStateCallback callback = DeviceManager.getServiceStateCallback(manager);
        if (callback != null) {
            ((ServiceStateCallbackImpl) callback).onServiceDisconnected();
        }
    }
}
