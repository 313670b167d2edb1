// Stand-in for the device maker's device-monitor listener (com.hihonor.hwddmp.service.
// IDeviceChangeListener): peers online/offline with their full device info, and changes.
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import unnamed.DeviceInfo;

public interface IDeviceChangeListener extends IInterface {
    void onDeviceOnline(DeviceInfo device) throws RemoteException;

    void onDeviceOffline(DeviceInfo device) throws RemoteException;

    void onDeviceInfoChanged(String deviceId, int changeType) throws RemoteException;

    void onDeviceNameChanged(String deviceId, String deviceName) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceChangeListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IDeviceChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, unlike AIDL-generated code, which wraps
         * it in a proxy.
         */
        public static IDeviceChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceChangeListener ? (IDeviceChangeListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
