// Stand-in for the device maker's device-monitor listener (com.hihonor.hwddmp.service.IDeviceListener):
// peers coming online, going offline and changing.
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import unnamed.DeviceChangeInfo;
import unnamed.LocalBasicInfo;

public interface IDeviceListener extends IInterface {
    void onDeviceOnline(LocalBasicInfo info) throws RemoteException;

    void onDeviceOffline(LocalBasicInfo info) throws RemoteException;

    void onDeviceInfoChanged(String deviceId, DeviceChangeInfo changeInfo) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IDeviceListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, unlike AIDL-generated code, which wraps
         * it in a proxy.
         */
        public static IDeviceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceListener ? (IDeviceListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
