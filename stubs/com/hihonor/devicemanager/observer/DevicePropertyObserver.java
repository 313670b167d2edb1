// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.observer.
// DevicePropertyObserver): told when an observed property of a device changes.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.Property;

public interface DevicePropertyObserver {
    void onChanged(String deviceId, String key, Property property);
}
