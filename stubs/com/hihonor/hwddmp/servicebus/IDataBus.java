// Stand-in for the device maker's data-bus service interface (com.hihonor.hwddmp.servicebus.IDataBus),
// published in ServiceManager as "DdmpDataBusService". In process only: asInterface returns the
// local object (LoopbackDataBus is the working implementation).
package com.hihonor.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IDataBus extends IInterface {
    int addChannelListener(String sessionName, String peerSessionName, IChannelListener listener)
            throws RemoteException;

    int addChannelListenerNew(String sessionName, String peerSessionName, String param,
            IChannelListener listener) throws RemoteException;

    long openChannelExST(String sessionName, String peerSessionName, String peerDeviceId, String groupId,
            SessionAttribute attribute) throws RemoteException;

    int unbindRemoteService(String sessionName) throws RemoteException;

    long[] getConnectionStatus(long channelId, boolean forceGet) throws RemoteException;

    int sendFile(long channelId, String path, String fileName, int fileType) throws RemoteException;

    int sendFiles(long channelId, List<String> paths, List<String> fileNames) throws RemoteException;

    int sendFilesWithFd(long channelId, List paths, List fileNames, int fileType, ArrayList fds)
            throws RemoteException;

    int sendMessage(long channelId, byte[] msg, int priority) throws RemoteException;

    int sendMessageExMLink(long channelId, MLCharacteristic characteristic, byte[] msg, int priority)
            throws RemoteException;

    int sendNstackxMessage(long channelId, StubMessage msg) throws RemoteException;

    int sendProxyMessageEx(long channelId, StubMessage msg, int priority) throws RemoteException;

    int sendStreamMessage(long channelId, long fd) throws RemoteException;

    int setNstackxChannelLeaseTime(long channelId, int leaseTime) throws RemoteException;

    int nstackxLeaseSeconds(long channelId, int seconds) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact override, so binder calls from
     * another process reach none of these methods.
     */
    abstract class Stub extends Binder implements IDataBus {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IDataBus";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataBus asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Anything but a local instance gives null here, where an AIDL-generated Stub wraps a
            // remote binder in a Proxy.
            return local instanceof IDataBus ? (IDataBus) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
