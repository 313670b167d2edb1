/*
 * Logs each device event it gets from the monitor service and does nothing more. Every callback
 * writes one info line under the "DeviceManager" tag through HandoffUtils.logInfoIfEnabled, so
 * output appears only while that logging is enabled.
 */
package com.hihonor.hwddmp.client;

import com.hihonor.hwddmp.service.IDeviceChangeListener;

import unnamed.DeviceInfo;
import unnamed.HandoffUtils;

/**
 * The wrapper kept in DeviceMonitorClient.deviceChangeListeners for one caller listener; isActive
 * selects the active or passive registration that a reconnect repeats.
 */
public final class DeviceChangeListenerLocal extends IDeviceChangeListener.Stub {
    public final boolean isActive;

    public DeviceChangeListenerLocal(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void onDeviceOnline(DeviceInfo device) {
        HandoffUtils.logInfoIfEnabled("DeviceManager", "onDeviceOnline");
    }

    @Override
    public void onDeviceOffline(DeviceInfo device) {
        HandoffUtils.logInfoIfEnabled("DeviceManager", "onDeviceOffline");
    }

    @Override
    public void onDeviceInfoChanged(String deviceId, int changeType) {
        // changeType is printed as its raw number; deviceId is not logged.
        HandoffUtils.logInfoIfEnabled("DeviceManager", "onDeviceInfoChanged: " + changeType);
    }

    @Override
    public void onDeviceNameChanged(String deviceId, String deviceName) {
        HandoffUtils.logInfoIfEnabled("DeviceManager", "onDeviceNameChanged");
    }
}
