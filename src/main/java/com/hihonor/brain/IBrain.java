/*
 * Binder interface with a single executeTrigger call that carries a Map and an optional
 * IBrainCallback. Stub receives calls in the service process, and asInterface picks either the
 * local object or a Proxy for a remote binder. Proxy marshals arguments into a Parcel, and its
 * write order must match the read order in onTransact. Default is a no-op that can be installed as
 * a process-wide fallback.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBrain extends IInterface {

    /**
     * execute trigger
     *
     * @param extra map
     * @param callback IBrainCallback
     * @throws RemoteException error
     */
    void executeTrigger(Map extra, IBrainCallback callback) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, so it fits only the local fallback slot.
     */
    class Default implements IBrain {
        @Override
        public void executeTrigger(Map extra, IBrainCallback callback) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IBrain {
        private static final String DESCRIPTOR = "com.hihonor.brain.IBrain";

        /**
         * Proxy and onTransact share this transaction code; changing it breaks any side built
         * separately.
         */
        static final int TRANSACTION_executeTrigger = (FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can find it within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * IBrain
         *
         * @param obj IBinder
         * @return IBrain
         */
        public static IBrain asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself, and calls skip parcelling;
            // otherwise calls go through a Proxy. A null binder yields null.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof IBrain))) {
                return ((IBrain) iIn);
            }
            return new IBrain.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_executeTrigger: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR by throwing
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    Map arg0;
                    // The stub's class loader resolves any Parcelable or Serializable values in
                    // the map.
                    ClassLoader loader = getClass().getClassLoader();
                    arg0 = data.readHashMap(loader);
                    IBrainCallback arg1;
                    // A null binder becomes a null callback, matching the Proxy, which writes null
                    // when no callback is given.
                    arg1 = IBrainCallback.Stub.asInterface(data.readStrongBinder());
                    executeTrigger(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IBrain {
            private IBinder mRemote;

            /**
             * IBinder
             *
             * @param remote IBinder
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * @param extra Map
             * @param callback IBrainCallback
             * @throws RemoteException error
             */
            @Override
            public void executeTrigger(Map extra, IBrainCallback callback) throws RemoteException {
                Parcel sendData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    sendData.writeInterfaceToken(DESCRIPTOR);
                    sendData.writeMap(extra);
                    sendData.writeStrongBinder(((callback != null) ? (callback.asBinder()) : (null)));
                    boolean status
                        = mRemote.transact(Stub.TRANSACTION_executeTrigger, sendData, replyData, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().executeTrigger(extra, callback);
                        return;
                    }
                    // Rethrows an exception written by the remote side. Both parcels are recycled
                    // in finally on every path.
                    replyData.readException();
                } finally {
                    replyData.recycle();
                    sendData.recycle();
                }
            }

            public static IBrain sDefaultImpl;
        }

        /**
         * getDefaultImpl
         *
         * @return IBrain
         */
        public static IBrain getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * setDefaultImpl
         *
         * @param impl IBrain
         * @return boolean
         */
        public static boolean setDefaultImpl(IBrain impl) {
            // Only the first non-null implementation is accepted; later calls return false and
            // leave it unchanged.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }
}
