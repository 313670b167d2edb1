// Stand-in for the device maker's device-monitor service interface (com.hihonor.hwddmp.service.
// IDeviceMonitorService), bound by action com.hihonor.hwddmp.DeviceMonitorService in package
// com.hihonor.nearby. In process only; DeviceMonitorService holds the working implementation.
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.hwddmp.superbroadcast.ISuperBroadcastListener;

import unnamed.LocalBasicInfo;

public interface IDeviceMonitorService extends IInterface {
    LocalBasicInfo getLocalBasicInfo() throws RemoteException;

    int sendBroadcastMsg(String packageName, byte[] msg) throws RemoteException;

    int setBroadcastListener(String packageName, ISuperBroadcastListener listener) throws RemoteException;

    int addDeviceChangeListener(IDeviceListener listener) throws RemoteException;

    int addDeviceChangeListenerPassive(IDeviceListener listener) throws RemoteException;

    int removeDeviceChangeListener(IDeviceListener listener) throws RemoteException;

    int addOnDeviceChangeListener(IDeviceChangeListener listener) throws RemoteException;

    int addOnDeviceChangeListenerPassive(IDeviceChangeListener listener) throws RemoteException;

    /**
     * This Stub has no onTransact, unlike an AIDL-generated one, so calls arriving from another
     * process are not dispatched to these methods.
     */
    abstract class Stub extends Binder implements IDeviceMonitorService {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IDeviceMonitorService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, where AIDL-generated code returns a
         * proxy.
         */
        public static IDeviceMonitorService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceMonitorService ? (IDeviceMonitorService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
