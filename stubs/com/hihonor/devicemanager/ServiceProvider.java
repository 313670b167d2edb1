// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.ServiceProvider):
// an app's provider of the services and properties it publishes for the local device.
package com.hihonor.devicemanager;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;

public abstract class ServiceProvider {
    protected final Context context;

    public ServiceProvider(Context context) {
        this.context = context;
    }

    public abstract Service getDefaultService(Service service) throws RemoteException;

    /** Given the services the local device holds, returns the ones it should hold. */
    public abstract List<Service> getDefaultServices(List<Service> services) throws RemoteException;

    public abstract int onPropertySet(String deviceId, String serviceId, String key, Property property)
            throws RemoteException;

    public abstract void start();

    public abstract void stop();
}
