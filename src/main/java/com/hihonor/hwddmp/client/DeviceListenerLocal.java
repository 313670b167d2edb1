/*
 * DeviceMonitorClient.addDeviceChangeListener creates one with isActive true, stores it in
 * deviceListeners under the caller's listener and passes it to the service.
 * removeDeviceChangeListener takes that same object out of the map and passes it back. The
 * callbacks shown only log, masking node ids through HandoffUtils.maskNodeId.
 */
package com.hihonor.hwddmp.client;

import com.hihonor.hwddmp.service.IDeviceListener;

import unnamed.DeviceChangeInfo;
import unnamed.HandoffUtils;
import unnamed.LocalBasicInfo;
import unnamed.MultiTypeHolder;

/**
 * The wrapper DeviceMonitorClient registers with the device monitor service for one caller listener.
 * isActive selects the active or passive registration, which a reconnect repeats.
 */
public final class DeviceListenerLocal extends IDeviceListener.Stub {
    public final DeviceMonitorClient manager;
    public final MultiTypeHolder listener;
    public final boolean isActive;

    public DeviceListenerLocal(DeviceMonitorClient manager, MultiTypeHolder listener, boolean isActive) {
        this.manager = manager;
        this.listener = listener;
        this.isActive = isActive;
    }

    @Override
    public void onDeviceOnline(LocalBasicInfo info) {
        // A null info logs "onDeviceOnline: null" rather than reading nodeId.
        HandoffUtils.logInfoIfEnabled("DeviceManager", "onDeviceOnline: " + (info == null ? null : HandoffUtils.maskNodeId(info.nodeId)));
    }

    @Override
    public void onDeviceOffline(LocalBasicInfo info) {
        HandoffUtils.logInfoIfEnabled("DeviceManager", "onDeviceOffline: " + (info == null ? null : HandoffUtils.maskNodeId(info.nodeId)));
    }

    @Override
    public void onDeviceInfoChanged(String nodeId, DeviceChangeInfo info) {
        // The node id comes as a plain string here, so it is masked directly, and info is not
        // logged.
        HandoffUtils.logInfoIfEnabled("DeviceManager", "onDeviceInfoChanged: " + HandoffUtils.maskNodeId(nodeId));
    }
}
