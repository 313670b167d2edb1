// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.observer.
// DeviceObserver): told when a peer device comes online or goes offline.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.Device;

public interface DeviceObserver {
    void onDeviceOnline(Device device);

    void onDeviceOffline(Device device);
}
