package unnamed;

import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.DeviceException;
import com.hihonor.devicemanager.DeviceManager;

/**
 * ProfileManager's connection callback of the device profile service. On connect the
 * handoff-switch observer (ProfileManager.storage) and the device observer are registered; the
 * profile is marked ready by ConnectListener once the service is ready. A lost connection marks
 * the profile not ready and posts the reconnect (ProfileManager handler message 2).
 */
public final class ConnectCallback implements DeviceManager.ServiceConnectCallback {
    public final ProfileManager manager;

    public ConnectCallback(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConnect() {
        HandoffUtils.logHandoverInfo("ProfileManager", "onConnect: profile service connected.");
        ProfileManager profileManager = this.manager;
        DeviceManager deviceManager = profileManager.deviceManager;
        if (deviceManager == null) {
            HandoffUtils.logHandoverError("ProfileManager", "onConnect: mDeviceManager is null.");
            return;
        }
        try {
            Device localDevice = deviceManager.getLocalDevice();
            profileManager.localDevice = localDevice;
            if (localDevice != null) {
                localDevice.registerDevicePropertyObserver("superHandoff", "switch", profileManager.storage);
            } else {
                HandoffUtils.logHandoverWarn("ProfileManager", "onConnect: getLocalDevice failed.");
            }
            deviceManager.registerDeviceObserver(profileManager.eventListener);
        } catch (DeviceException e) {
            HandoffUtils.logHandoverError("ProfileManager", "onConnect: catch DeviceException.");
        }
    }

    @Override
    public final void onDisconnect() {
        HandoffUtils.logHandoverWarn("ProfileManager", "onDisconnect: profile service disconnected, reconnect.");
        ProfileManager profileManager = this.manager;
        synchronized (profileManager) {
            profileManager.profileReady = false;
            profileManager.initialized = false;
            profileManager.localDevice = null;
        }
        HandoffEventHandler handler = profileManager.handler;
        if (handler != null && !handler.hasMessages(2)) {
            handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }
}
