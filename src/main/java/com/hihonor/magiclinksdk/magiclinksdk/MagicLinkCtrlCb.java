/*
 * Defines a Binder IPC contract with three calls: reading a service property, writing one, and
 * running an action with parameters. On the receiving side, Stub decodes each incoming transaction
 * code, reads the arguments in a fixed order, calls the matching abstract method and writes the
 * result into the reply. On the calling side, Proxy writes the same arguments in the same order,
 * sends them to the remote binder and reads the reply. asInterface returns a same-process
 * implementation directly and wraps any other binder in a Proxy. Both sides must keep the codes
 * and the argument order in step.
 */
package com.hihonor.magiclinksdk.magiclinksdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ActionParam;
import unnamed.DataPacket;

public interface MagicLinkCtrlCb extends IInterface {

    public abstract class Stub extends Binder implements MagicLinkCtrlCb {
        private static final String DESCRIPTOR = "com.hihonor.magiclinksdk.magiclinksdk.MagicLinkCtrlCb";
        /**
         * onTransact and Proxy use the literal numbers 1, 2 and 3 rather than these constants, so
         * a renumbering must change all three places.
         */
        static final int TRANSACTION_action = 3;
        static final int TRANSACTION_getSvcProperty = 1;
        static final int TRANSACTION_setSvcProperty = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder belongs to this process and implements
         * the interface, calls go straight to the object with no parceling; otherwise each call
         * goes through a Proxy.
         */
        public static MagicLinkCtrlCb asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MagicLinkCtrlCb)) {
                return new Proxy(binder);
            }
            return (MagicLinkCtrlCb) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // This value equals IBinder.INTERFACE_TRANSACTION; it is answered with the
                        // descriptor alone, and no interface token is checked.
                        if (code != 1598968902) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    // enforceInterface checks the token that Proxy writes first; the reads must
                    // match Proxy.action's write order: string, string, int, typed array.
                    data.enforceInterface(DESCRIPTOR);
                    int action = action(data.readString(), data.readString(), data.readInt(),
                                data.createTypedArray(ActionParam.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(action);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // The byte array is read with createByteArray to match Proxy's writeByteArray.
                int svcProperty = setSvcProperty(data.readString(), data.readString(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(svcProperty);
                return true;
            }
            // The reply carries a marker int before the packet: 1 is followed by the packet's
            // fields and 0 stands for null. Proxy.getSvcProperty reads this marker to choose.
            data.enforceInterface(DESCRIPTOR);
            DataPacket svcProperty2 = getSvcProperty(data.readString(), data.readString());
            reply.writeNoException();
            if (svcProperty2 != null) {
                reply.writeInt(1);
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the packet as a
                // return value.
                svcProperty2.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        public static class Proxy implements MagicLinkCtrlCb {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public int action(String str, String str2, int i, ActionParam[] actionParamArr) throws RemoteException {
                // The first parcel carries the request and the second the reply. The finally block
                // recycles both, even when transact throws RemoteException.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeInt(i);
                    // Flags 0 match the stub's createTypedArray read; a null array is written as a
                    // marker and read back as null.
                    obtain.writeTypedArray(actionParamArr, 0);
                    this.mRemote.transact(3, obtain, obtain2, 0);
                    // readException rethrows any exception the remote side wrote with its reply;
                    // only after that is the result int read.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this proxy, so asInterface on it still
                // finds the remote object.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public DataPacket getSvcProperty(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                DataPacket dataPacket;
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    // A non-zero marker means a packet follows; zero gives null.
                    if (obtain2.readInt() != 0) {
                        dataPacket = DataPacket.CREATOR.createFromParcel(obtain2);
                    } else {
                        dataPacket = null;
                    }
                    return dataPacket;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int setSvcProperty(String str, String str2, byte[] bArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(getInterfaceDescriptor());
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeByteArray(bArr);
                    // Transaction code 2 must match the stub's setSvcProperty branch.
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    int action(String str, String str2, int i, ActionParam[] actionParamArr) throws RemoteException;

    DataPacket getSvcProperty(String str, String str2) throws RemoteException;

    int setSvcProperty(String str, String str2, byte[] bArr) throws RemoteException;
}
