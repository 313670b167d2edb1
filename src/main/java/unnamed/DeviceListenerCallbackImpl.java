package unnamed;

import com.hihonor.hwddmp.client.DeviceManager;

/**
 * A DeviceManager client's device listener: the monitor service's device events, handed on by
 * DeviceManager.DeviceListenerLocal.
 */
public interface DeviceListenerCallbackImpl extends DeviceManager.DeviceListenerCallback {
    void onDeviceOnline(LocalBasicInfo info);

    void onDeviceOffline(LocalBasicInfo info);

    void onDeviceInfoChanged(String deviceId, DeviceChangeInfo changeInfo);
}
