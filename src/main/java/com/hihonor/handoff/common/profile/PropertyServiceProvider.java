/*
 * Supplies the device-profile framework with its service list and rebuilds the "superHandoff"
 * entry while passing every other service through unchanged. getDefaultServices finds the existing
 * superHandoff entry (or none) and passes it to getInitPropertyService. That method either builds
 * a fresh entry with switch, deviceType and version properties or updates the old entry's switch
 * and version. The switch value depends on whether capability "1" is supported. If the handoff
 * life manager's business-connected flag is set, the connection properties are reset; the flag is
 * then cleared and the manager is told it will finish for freezing.
 */
package com.hihonor.handoff.common.profile;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.Service;
import com.hihonor.devicemanager.ServiceProvider;
import com.hihonor.handoff.common.SuperHandoffApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.HandoffUtils;
import unnamed.CommonUtils;
import unnamed.HandoffLifeManager;

public class PropertyServiceProvider extends ServiceProvider {
    private static final String TAG = "PropertyServiceProvider";

    public PropertyServiceProvider(Context context) {
        super(context);
    }

    /**
     * A null old service means first-time setup: switch is 2 when the capability is supported and
     * 0 otherwise, deviceType is 31 and version is "1.10". A non-null old service is updated in
     * place instead.
     */
    private Service getInitPropertyService(Service oldSuperHandoffService) {
        final Property switchProperty = new Property("switch");
        final boolean isSupportHandover = CommonUtils.isSupportTargetCapability("1");
        if (oldSuperHandoffService == null) {
            HandoffUtils.logHandoverInfo(TAG, "getInitPropertyService: first time init.");
            final Service superHandoffService = new Service("superHandoff");
            switchProperty.setPropertyValue(isSupportHandover ? 2 : 0);
            final Property deviceTypeProperty = new Property("deviceType", 31);
            HandoffUtils.logHandoverInfo(TAG, "getInitPropertyService: switchProperty = " + switchProperty
                + ", deviceTypeProperty = " + deviceTypeProperty);
            superHandoffService.setProperty("switch", switchProperty);
            superHandoffService.setProperty("deviceType", deviceTypeProperty);
            final Property versionProperty = new Property("version", "1.10");
            superHandoffService.setProperty("version", versionProperty);
            return superHandoffService;
        } else {
            return getInitPropertyServiceOnNotFirst(oldSuperHandoffService);
        }
    }

    /**
     * Derives the new switch from the old one. When supported, 0 becomes 2 and any other value is
     * kept. When unsupported, 1 or 2 becomes 0 and any other value is kept. For example, supported
     * with old 1 stays 1, and unsupported with old 5 stays 5. A missing old switch falls back to
     * the first-time rule.
     */
    private Service getInitPropertyServiceOnNotFirst(Service oldSuperHandoffService) {
        final Property switchProperty = new Property("switch");
        final boolean isSupportHandover = CommonUtils.isSupportTargetCapability("1");
        final Property oldSwitchProperty = oldSuperHandoffService.obtainProperty("switch");
        if (oldSwitchProperty == null || oldSwitchProperty.getPropertyValue() == null) {
            HandoffUtils.logHandoverWarn(TAG, "getInitPropertyServiceOnNotFirst: can not get oldSwitchProperty.");
            switchProperty.setPropertyValue(isSupportHandover ? 2 : 0);
        } else {
            // The stored value must be an Integer for this cast; any other type throws
            // ClassCastException.
            final int oldSwitchValue = (int) oldSwitchProperty.getPropertyValue();
            if (isSupportHandover) {
                if (oldSwitchValue == 0) {
                    HandoffUtils.logHandoverWarn(TAG,
                        "getInitPropertyServiceOnNotFirst: support Handover, " + "switchProperty " + oldSwitchValue
                            + " change to 2");
                    switchProperty.setPropertyValue(2);
                } else {
                    HandoffUtils.logHandoverInfo(TAG,
                        "getInitPropertyServiceOnNotFirst: support Handover, switchProperty " + "not need update.");
                    switchProperty.setPropertyValue(oldSwitchValue);
                }
            } else {
                if (oldSwitchValue == 2
                    || oldSwitchValue == 1) {
                    HandoffUtils.logHandoverError(TAG,
                        "getInitPropertyServiceOnNotFirst: not support Handover, " + "switchProperty "
                            + oldSwitchValue + " change to 0");
                    switchProperty.setPropertyValue(0);
                } else {
                    HandoffUtils.logHandoverWarn(TAG, "getInitPropertyServiceOnNotFirst: not support Handover.");
                    switchProperty.setPropertyValue(oldSwitchValue);
                }
            }
        }

        HandoffUtils.logHandoverInfo(TAG, "getInitPropertyServiceOnNotFirst: switchProperty = " + switchProperty);
        // Only switch and version are overwritten, on the old service object itself. deviceType
        // and any other properties keep their earlier values.
        oldSuperHandoffService.setProperty("switch", switchProperty);
        final Property versionProperty = new Property("version", "1.10");
        oldSuperHandoffService.setProperty("version", versionProperty);
        return oldSuperHandoffService;
    }

    /**
     * Sets status to 0, connectedDeviceList to "" and physicalConnectType to 0. A null service is
     * ignored.
     */
    private void resetBusinessConnectProperty(Service superHandoffService) {
        if (superHandoffService == null) {
            return;
        }
        HandoffUtils.logHandoverInfo(TAG,
            "resetBusinessConnectProperty: businessId: " + superHandoffService.getServiceId());
        final Property statusProperty = new Property("status", 0);
        superHandoffService.setProperty("status", statusProperty);
        final Property connectedDeviceListProperty = new Property("connectedDeviceList", "");
        superHandoffService.setProperty("connectedDeviceList", connectedDeviceListProperty);
        final Property physicalConnectTypeProperty = new Property("physicalConnectType", 0);
        superHandoffService.setProperty("physicalConnectType", physicalConnectTypeProperty);
    }

    /**
     * Returns the given service unchanged, after logging it.
     */
    @Override
    public Service getDefaultService(Service service) throws RemoteException {
        HandoffUtils.logHandoverInfo(TAG, "getDefaultService, s = " + service);
        return service;
    }

    /**
     * Drops null entries and entries with an empty ID, and keeps the other non-superHandoff
     * entries in their original order. If several entries have the ID superHandoff, only the last
     * one is used. The rebuilt superHandoff entry is always appended at the end, so [A,
     * superHandoff, null] becomes [A, updated superHandoff].
     */
    @Override
    public List<Service> getDefaultServices(List<Service> list) throws RemoteException {
        HandoffUtils.logHandoverInfo(TAG, "getDefaultServices = " + list);
        Service oldSuperHandoffService = null;
        final List<Service> ret = new ArrayList<>();

        for (Service oldService : list) {
            if (oldService == null) {
                continue;
            }

            if (TextUtils.isEmpty(oldService.getServiceId())) {
                continue;
            }
            if (oldService.getServiceId().equals("superHandoff")) {
                oldSuperHandoffService = oldService;
            } else {
                ret.add(oldService);
            }
        }

        final Service newSuperHandoffService = getInitPropertyService(oldSuperHandoffService);
        // The connection properties are reset only when the flag is set. Clearing the flag
        // afterwards means the next call skips the reset unless something sets it again.
        if (HandoffLifeManager.getInstance(SuperHandoffApplication.context).hasBusinessConnected) {
            resetBusinessConnectProperty(newSuperHandoffService);
        }
        ret.add(newSuperHandoffService);
        HandoffLifeManager.getInstance(SuperHandoffApplication.context).hasBusinessConnected = false;
        // This is called on every invocation, whether or not a reset happened.
        HandoffLifeManager.getInstance(SuperHandoffApplication.context).onWillFinishForFreeze();
        return ret;
    }

    /**
     * Logs the request and returns 0 without changing any property.
     */
    @Override
    public int onPropertySet(String s, String s1, String s2, Property property) throws RemoteException {
        HandoffUtils.logHandoverInfo(TAG,
            "onPropertySet, s = " + s + ", s1 = " + s1 + ", s2 = " + s2 + "property = " + property);
        return 0;
    }

    @Override
    public void start() {
        HandoffUtils.logHandoverInfo(TAG, "start.");
    }

    @Override
    public void stop() {
        HandoffUtils.logHandoverInfo(TAG, "stop.");
    }
}
