/*
 * Binder interface another process uses to push a Map into AbstractReceiverService, and to send a
 * string request and receive a string back. Stub decodes both transactions and calls the
 * implementation, while Proxy encodes them. asInterface chooses between the local Stub and a
 * Proxy. Each call writes an interface token first, and the receiver checks it before reading any
 * arguments.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface INotify extends IInterface {
    void onNotify(Map result) throws RemoteException;

    /**
     * No-op fallback: onNotify does nothing, and request and asBinder return null.
     */
    class Default implements INotify {
        @Override
        public void onNotify(Map result) throws RemoteException {
        }

        @Override
        public String request(String data) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * request
     *
     * @param data String
     * @return String
     * @throws RemoteException error
     */
    String request(String data) throws RemoteException;

    abstract class Stub extends Binder implements INotify {
        private static final String DESCRIPTOR = "com.hihonor.brain.INotify";

        /**
         * One code per method, counted up from FIRST_CALL_TRANSACTION; both sides must number the
         * methods the same way.
         */
        static final int TRANSACTION_onNotify = (FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_request = (FIRST_CALL_TRANSACTION + 1);

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can find
         * it.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * INotify
         *
         * @param obj IBinder
         * @return INotify
         */
        public static INotify asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Same-process callers get the Stub itself; a null binder yields null.
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof INotify))) {
                return ((INotify) iIn);
            }
            return new INotify.Stub.Proxy(obj);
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
                    return true;
                }
                case TRANSACTION_onNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    Map arg0;
                    ClassLoader loader = getClass().getClassLoader();
                    // Map values are resolved with the stub's class loader.
                    arg0 = data.readHashMap(loader);
                    onNotify(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_request: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0;
                    arg0 = data.readString();
                    // The reply holds a no-exception marker followed by the string, and
                    // Proxy.request reads them in that order.
                    String result = request(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    // Other codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements INotify {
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
            public void onNotify(Map result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(result);
                    // Blocking call. On a false status with a default set, the default handles it
                    // instead.
                    boolean status = mRemote.transact(Stub.TRANSACTION_onNotify, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onNotify(result);
                        return;
                    }
                    // Rethrows an exception reported by the receiver.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String request(String data) throws RemoteException {
                Parcel sendData = Parcel.obtain();
                Parcel replyData = Parcel.obtain();
                try {
                    sendData.writeInterfaceToken(DESCRIPTOR);
                    sendData.writeString(data);
                    // Same fallback rule as onNotify: a false status with a default set returns
                    // the default's answer.
                    boolean status = mRemote.transact(Stub.TRANSACTION_request, sendData, replyData, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().request(data);
                    }
                    replyData.readException();
                    // Reads the string written after the no-exception marker; a null written by
                    // the receiver comes back as null.
                    return replyData.readString();
                } finally {
                    replyData.recycle();
                    sendData.recycle();
                }
            }

            /**
             * Process-wide fallback used by both proxy methods.
             */
            public static INotify sDefaultImpl;
        }

        /**
         * getDefaultImpl
         *
         * @return INotify
         */
        public static INotify getDefaultImpl() {
            return INotify.Stub.Proxy.sDefaultImpl;
        }

        /**
         * setDefaultImpl
         *
         * @param impl INotify
         * @return boolean
         */
        public static boolean setDefaultImpl(INotify impl) {
            // Only the first non-null implementation is kept; otherwise this returns false.
            if ((INotify.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                INotify.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }
}
