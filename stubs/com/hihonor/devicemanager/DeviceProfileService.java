// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.DeviceProfileService):
// the service an app exports so the profile service can ask its ServiceProvider for the local
// device's services. When bound, it starts the provider and writes the provider's default
// services into the local device of DeviceManager's table (observers hear of changed values);
// when unbound, it stops the provider.
package com.hihonor.devicemanager;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

public abstract class DeviceProfileService extends android.app.Service {
    private static final String TAG = "DeviceProfileService";

    private ServiceProvider provider;

    private final Binder binder = new Binder();

    public abstract ServiceProvider getServiceProvider();

    @Override
    public IBinder onBind(Intent intent) {
        provider = getServiceProvider();
        provider.start();
        Device local = DeviceManager.localDevice();
        if (local == null) {
            Log.w(TAG, "no local device to publish services on");
            return binder;
        }
        try {
            List<Service> services = provider.getDefaultServices(local.getServices());
            if (services != null) {
                for (Service service : services) {
                    local.applyService(service);
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getDefaultServices failed", e);
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (provider != null) {
            provider.stop();
        }
        return super.onUnbind(intent);
    }
}
