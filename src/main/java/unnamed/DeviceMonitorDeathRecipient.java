/*
 * Handles the death of the device monitor service binder. Under the client's lock it unlinks
 * itself and clears the service reference, then tells the client's delegate outside the lock.
 */
package unnamed;

import android.os.IBinder;

import com.hihonor.hwddmp.client.DeviceMonitorClient;

import java.util.NoSuchElementException;

public final class DeviceMonitorDeathRecipient implements IBinder.DeathRecipient {
    public final DeviceMonitorClient monitor;

    public DeviceMonitorDeathRecipient(DeviceMonitorClient monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void binderDied() {
        synchronized (DeviceMonitorClient.LOCK) {
            HandoffUtils.logInfoIfEnabled("DeviceManager", "DeviceMonitorService died");
            // Returning here inside the lock also skips the delegate callback, so a disconnect is
            // reported only for a service that was ready.
            if (!this.monitor.isServiceReady()) {
                return;
            }

            try {
                this.monitor.service.asBinder().unlinkToDeath(this.monitor.deathRecipient, 0);
            } catch (NoSuchElementException e) {
                HandoffUtils.logErrorIfEnabled("DeviceManager", "NoSuchElementException: " + e.getMessage());
            }

            this.monitor.service = null;
        }

        DeathCallback callback = this.monitor.delegate;
        if (callback != null) {
            callback.onServiceDisconnected();
        }
    }
}
