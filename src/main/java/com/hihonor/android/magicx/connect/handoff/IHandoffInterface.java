/*
 * Binder API of the handoff service. Other apps use it to send JSON data, ask for the file URI
 * receiver's name and the service version level, and register or unregister a package with an
 * IHandoffCallback. The service side extends Stub. A client wraps the service's binder with
 * asInterface and calls through Proxy, which writes the descriptor and arguments into a Parcel.
 * onTransact reads them back in the same order and writes the result after the exception slot.
 * Registration is the only call that carries a binder: the callback travels as a strong binder and
 * is rebuilt with IHandoffCallback.Stub.asInterface.
 */
package com.hihonor.android.magicx.connect.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The handoff service's binder API for other apps. Transaction codes follow the method order of
 * HandoffServiceBinder.
 */
public interface IHandoffInterface extends IInterface {

    int handoffSend(String packageName, String jsonPara) throws RemoteException;

    String getFileUriReceiverName() throws RemoteException;

    int getHandoffServiceVersionLevel() throws RemoteException;

    /**
     * cb may be null. Proxy then writes a null binder, and the service receives null, since
     * asInterface(null) returns null.
     */
    int registerHandoffService(String packageName, IHandoffCallback cb, String sdkVersion) throws RemoteException;

    int unregisterHandoffService(String packageName) throws RemoteException;

    /**
     * Implemented by the handoff service (HandoffServiceBinder); client apps use asInterface.
     */
    abstract class Stub extends Binder implements IHandoffInterface {
        private static final String DESCRIPTOR = "com.hihonor.android.magicx.connect.handoff.IHandoffInterface";
        /**
         * Five codes, FIRST_CALL_TRANSACTION through +4, in the interface's method order. A client
         * built against another order would reach the wrong method.
         */
        static final int TRANSACTION_handoffSend = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getFileUriReceiverName = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getHandoffServiceVersionLevel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerHandoffService = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterHandoffService = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. Inside the service's own process the Stub itself comes back,
         * so calls skip parceling; any other binder gets a Proxy.
         */
        public static IHandoffInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHandoffInterface) {
                return (IHandoffInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_handoffSend: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in exactly the order Proxy.handoffSend wrote them,
                    // package name then JSON. Changing the order on one side swaps the values.
                    String packageName = data.readString();
                    String jsonPara = data.readString();
                    int result = handoffSend(packageName, jsonPara);
                    // writeNoException comes first so the client's readException finds its slot;
                    // the int result follows for readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getFileUriReceiverName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getFileUriReceiverName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getHandoffServiceVersionLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getHandoffServiceVersionLevel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_registerHandoffService: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // When the client lives in another process, the callback arrives as a Proxy to
                    // the client's binder, so each callback call becomes a transaction back to
                    // that client.
                    IHandoffCallback cb = IHandoffCallback.Stub.asInterface(data.readStrongBinder());
                    String sdkVersion = data.readString();
                    int result = registerHandoffService(packageName, cb, sdkVersion);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_unregisterHandoffService: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int result = unregisterHandoffService(packageName);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side view of a remote handoff service. Each method obtains two parcels, writes
         * the interface token and the arguments, transacts synchronously, and reads the exception
         * slot before the result.
         */
        private static final class Proxy implements IHandoffInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int handoffSend(String packageName, String jsonPara) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(jsonPara);
                    remote.transact(TRANSACTION_handoffSend, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException, which throws if the service
                    // reported an exception instead of a value.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFileUriReceiverName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFileUriReceiverName, data, reply, 0);
                    reply.readException();
                    // readString returns whatever string the service wrote, including null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getHandoffServiceVersionLevel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getHandoffServiceVersionLevel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerHandoffService(String packageName, IHandoffCallback cb, String sdkVersion)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A null callback is sent as a null binder rather than failing here.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    data.writeString(sdkVersion);
                    // Flag 0 means the calling thread blocks until the service's
                    // registerHandoffService returns.
                    remote.transact(TRANSACTION_registerHandoffService, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int unregisterHandoffService(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_unregisterHandoffService, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including a RemoteException from transact.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
