/*
 * Keeps OnlineDeviceManager and ProfileManager.nodeIds in step with the profile service's device
 * events. An online event adds the device's name, product type and node id, records the node id
 * and then sends the online count to all apps as "DEVICE_ONLINE". An offline event removes the
 * device from both places and sends nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.hihonor.devicemanager.Device;
import com.hihonor.devicemanager.observer.DeviceObserver;

/**
 * ProfileManager's device observer: a peer coming online is added to OnlineDeviceManager, a peer
 * going offline is removed from it. As in ProfileManager.updateOnlineDevices, the apps are told the
 * online count when a peer comes online.
 */
public final class DeviceEventListener implements DeviceObserver {
    public final ProfileManager manager;

    public DeviceEventListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDeviceOnline(Device device) {
        // The product type is read with toString below, so a device that has none is dropped just
        // like a null device.
        if (device == null || device.getDeviceProductType() == null) {
            HandoffUtils.logHandoverError("ProfileManager", "onDeviceOnline: device is null.");
            return;
        }
        String nodeId = device.getNodeId();
        HandoffUtils.logHandoverInfo("ProfileManager", "onDeviceOnline: " + HandoffUtils.maskString(nodeId));
        ProfileManager.addDeviceInfoToManager(device.getDeviceName(), device.getDeviceProductType().toString(), nodeId);
        if (!TextUtils.isEmpty(nodeId)) {
            // nodeIds is changed under the ProfileManager monitor, the lock that ConnectCallback
            // and ConnectListener hold when they change its ready flags.
            synchronized (this.manager) {
                this.manager.nodeIds.add(nodeId);
            }
        }
        HandoffReceiveDelegate.getInstance(this.manager.context).uploadDeviceEventToAllApp(
                OnlineDeviceManager.getInstance().getOnlineDeviceCount(), "DEVICE_ONLINE");
    }

    @Override
    public final void onDeviceOffline(Device device) {
        if (device == null) {
            HandoffUtils.logHandoverError("ProfileManager", "onDeviceOffline: device is null.");
            return;
        }
        String nodeId = device.getNodeId();
        HandoffUtils.logHandoverInfo("ProfileManager", "onDeviceOffline: " + HandoffUtils.maskString(nodeId));
        OnlineDeviceManager.getInstance().removeOnlineDevInfo(nodeId);
        synchronized (this.manager) {
            this.manager.nodeIds.remove(nodeId);
        }
    }
}
