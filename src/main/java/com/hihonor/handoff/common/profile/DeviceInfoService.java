/*
 * Device-profile service that builds a new PropertyServiceProvider on the application context each
 * time getServiceProvider is called. Unbinding is logged and then handled by the parent class.
 */
package com.hihonor.handoff.common.profile;

import android.content.Intent;

import com.hihonor.devicemanager.DeviceProfileService;
import com.hihonor.devicemanager.ServiceProvider;

import unnamed.HandoffUtils;

public class DeviceInfoService extends DeviceProfileService {
    @Override
    public final ServiceProvider getServiceProvider() {
        return new PropertyServiceProvider(getApplicationContext());
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        HandoffUtils.logHandoverInfo("DeviceInfoService", "onUnbind");
        return super.onUnbind(intent);
    }
}
