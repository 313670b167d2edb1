// Stand-in for the device maker's data-bus SDK (com.hihonor.hwddmp.servicebus.IAuthChannelListener):
// listener of the authentication channel (AuthMsgService's listener extends its Stub).
package com.hihonor.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthChannelListener extends IInterface {
    void onMsgReceived(long channelId, byte[] msg) throws RemoteException;

    void onChannelClosed(long channelId, String peerName) throws RemoteException;

    void onChannelOpened(long channelId, String sessionName, String peerParam, boolean wasOpen)
            throws RemoteException;

    abstract class Stub extends Binder implements IAuthChannelListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IAuthChannelListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthChannelListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where an AIDL-generated Stub would wrap it in a
            // Proxy.
            return local instanceof IAuthChannelListener ? (IAuthChannelListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
