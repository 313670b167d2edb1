/*
 * Binder callback that a client hands to the handoff service. The client implements Stub, and the
 * service holds an IHandoffCallback that is either that Stub itself, in the same process, or a
 * Proxy that parcels each call. Both sides must use the same DESCRIPTOR and transaction codes, and
 * Stub.onTransact decodes what Proxy encodes, in the same order.
 */
package com.hihonor.android.magicx.connect.handoff;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that a client app hands to registerHandoffService. The handoff service reports the
 * registration state and every data event through it.
 */
public interface IHandoffCallback extends IInterface {

    void handoffStateChg(int state) throws RemoteException;

    void handoffDataEvent(String data) throws RemoteException;

    /**
     * Implemented by the client app; the handoff service talks to it through a Proxy.
     */
    abstract class Stub extends Binder implements IHandoffCallback {
        private static final String DESCRIPTOR = "com.hihonor.android.magicx.connect.handoff.IHandoffCallback";
        /**
         * Codes follow declaration order, starting at FIRST_CALL_TRANSACTION. Renumbering only one
         * side would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_handoffStateChg = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_handoffDataEvent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder lives in this process it returns the
         * local object, so calls skip parceling; any other binder gets a Proxy.
         */
        public static IHandoffCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHandoffCallback) {
                return (IHandoffCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor, and unknown codes go to
            // Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_handoffStateChg:
                    // enforceInterface reads the token Proxy wrote first and throws if it names
                    // another interface. That is why the argument is read only after this check.
                    data.enforceInterface(DESCRIPTOR);
                    handoffStateChg(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_handoffDataEvent:
                    data.enforceInterface(DESCRIPTOR);
                    handoffDataEvent(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IHandoffCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void handoffStateChg(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    // Flag 0 makes the call synchronous: the service's thread waits until the
                    // client's method returns. readException then rethrows any exception the
                    // client reported.
                    remote.transact(TRANSACTION_handoffStateChg, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handoffDataEvent(String event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    remote.transact(TRANSACTION_handoffDataEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
