// Stand-in for the device maker's device-monitor listener (com.hihonor.hwddmp.service.
// IDeviceRefreshListener): told when a device-info refresh has finished; the type only.
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceRefreshListener extends IInterface {
    void onDeviceInfoRefreshFinish() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact override, so calls from another
     * process never reach it.
     */
    abstract class Stub extends Binder implements IDeviceRefreshListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IDeviceRefreshListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceRefreshListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where an AIDL-generated Stub wraps it in a Proxy.
            return local instanceof IDeviceRefreshListener ? (IDeviceRefreshListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
