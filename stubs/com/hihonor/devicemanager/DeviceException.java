// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.DeviceException):
// thrown when a profile call cannot be served (not connected, or called on the main thread).
package com.hihonor.devicemanager;

public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}
