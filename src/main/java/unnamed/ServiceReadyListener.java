/*
 * Callback for DeviceManager's service-ready event: kind 0 calls DeviceManager.t(), and every
 * other kind calls DeviceManager.d().
 */
package unnamed;

import com.hihonor.devicemanager.DeviceManager;

public final class ServiceReadyListener implements DeviceManager.ServiceReadyCallback {

    public final int kind;

    public ServiceReadyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onServiceReady() {
        switch (this.kind) {
            case 0:
                DeviceManager.t();
                break;
            default:
                DeviceManager.d();
        }
    }
}
