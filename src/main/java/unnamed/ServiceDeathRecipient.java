package unnamed;

import android.os.IBinder;

import com.hihonor.hwddmp.client.DeviceManager;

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
        HandoffUtils.logInfoIfEnabled("DeviceManager", "DeviceMonitorService died");
        // the same clean-up as a disconnect
        manager.serviceConnection.onServiceDisconnected(null);
    }
}
