/*
 * Binder callback through which the service returns a result Map to the caller. It mirrors IBrain:
 * Stub is the receiving side that BrainCallback extends, asInterface wraps a remote binder in a
 * Proxy, and Proxy.onResult sends the map as a blocking transaction.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBrainCallback extends IInterface {

    void onResult(Map bundle) throws RemoteException;

    /**
     * No-op fallback whose asBinder returns null.
     */
    class Default implements IBrainCallback {

        @Override
        public void onResult(Map bundle) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IBrainCallback {
        private static final String DESCRIPTOR = "com.hihonor.brain.IBrainCallback";

        /**
         * Code for onResult; Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_onResult = (FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * IBrainCallback
         *
         * @param obj IBinder
         * @return IBrainCallback
         */
        public static IBrainCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // A local Stub is returned directly, so an in-process reply calls onResult on the
            // caller's thread without parcelling.
            if (iIn != null && iIn instanceof IBrainCallback) {
                return (IBrainCallback) iIn;
            }
            return new IBrainCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    boolean isSuccess = true;
                    return isSuccess;
                }
                case TRANSACTION_onResult: {
                    // Throws if the parcel was not written for this interface.
                    data.enforceInterface(DESCRIPTOR);
                    Map arg0;
                    ClassLoader loader = getClass().getClassLoader();
                    // The map is rebuilt with this stub's class loader.
                    arg0 = (Map) data.readHashMap(loader);
                    // Runs the subclass's onResult; for a remote sender it executes on a binder
                    // thread.
                    onResult(arg0);
                    reply.writeNoException();
                    boolean isSuccess = true;
                    return isSuccess;
                }
                default:
                    // Unknown codes go to Binder's own handling, which covers the standard
                    // framework transactions.
                    boolean isSuccess = super.onTransact(code, data, reply, flags);
                    return isSuccess;
            }
        }

        public static class Proxy implements IBrainCallback {
            private IBinder mRemote;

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

            @Override
            public void onResult(Map bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(bundle);
                    // Synchronous transaction. A false status means the remote did not handle the
                    // code, and only then is the default used, if one is set.
                    boolean status = mRemote.transact(Stub.TRANSACTION_onResult, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onResult(bundle);
                        return;
                    }
                    // Surfaces an exception reported by the receiving side; both parcels are
                    // recycled in finally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by all proxies of this interface in the process and consulted only when
             * transact returns false.
             */
            public static IBrainCallback sDefaultImpl;
        }

        /**
         * getDefaultImpl
         *
         * @return IBrainCallback
         */
        public static IBrainCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * setDefaultImpl
         *
         * @param impl IBrainCallback
         * @return boolean
         */
        public static boolean setDefaultImpl(IBrainCallback impl) {
            // Accepts only the first non-null implementation.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                boolean isSuccess = true;
                return isSuccess;
            }
            return false;
        }
    }
}
