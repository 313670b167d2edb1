// Stand-in for the device maker's super-broadcast listener (com.hihonor.hwddmp.superbroadcast.
// ISuperBroadcastListener): receives broadcast payloads from peer nodes, and onEnable once
// broadcasting is possible for the package.
package com.hihonor.hwddmp.superbroadcast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISuperBroadcastListener extends IInterface {
    void onDataReceived(byte[] data, String nodeId) throws RemoteException;

    void onEnable() throws RemoteException;

    abstract class Stub extends Binder implements ISuperBroadcastListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.superbroadcast.ISuperBroadcastListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISuperBroadcastListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISuperBroadcastListener ? (ISuperBroadcastListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
