// Stand-in for the device maker's data-bus SDK: the channel listener that a session server hands
// to IDataBus.addChannelListener(New); the bus calls it for every channel of that session name.
package com.hihonor.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IChannelListener extends IInterface {
    /** Directory where files this side receives are put. */
    String getRecvPath() throws RemoteException;

    /** A channel end opened: isServerSide() true for an incoming one, false for an answered open. */
    void onChannelOpened(IChannel channel) throws RemoteException;

    void onChannelClosed(long channelId) throws RemoteException;

    void onBytesReceived(long channelId, byte[] data) throws RemoteException;

    void onMessageReceived(long channelId, byte[] data) throws RemoteException;

    void onCommandReceived(long channelId, byte[] data) throws RemoteException;

    /** Files at these local paths have been delivered to the peer. */
    void onFileSent(long channelId, List<String> paths) throws RemoteException;

    /** Files with these names have arrived in getRecvPath(). */
    void onFileReceived(long channelId, List<String> names) throws RemoteException;

    abstract class Stub extends Binder implements IChannelListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IChannelListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IChannelListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IChannelListener ? (IChannelListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
