/*
 * Runnable that forwards a DeviceManager connection event to its callback when run. Kind 0
 * triggers onDisconnect and any other value triggers onConnect.
 */
package unnamed;

import com.hihonor.devicemanager.DeviceManager;

public final class ServiceConnectRunnable implements Runnable {
    public final DeviceManager.ServiceConnectCallback callback;
    public final int kind;
    public ServiceConnectRunnable(DeviceManager.ServiceConnectCallback callback, int mark) {
        this.kind = mark;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind)
        {
            case 0:
                callback.onDisconnect();
                break;
            // Negative kinds also take this branch.
            default:
                callback.onConnect();
        }
    }
}
