/*
 * Defines a binder interface through which a device verification result is reported as either a
 * pass with optional device info or a fail with a message. Stub is the receiving side: onTransact
 * checks the interface token and unmarshals arguments, then calls the abstract methods. Proxy is
 * the sending side and writes the same fields in the same order before transacting. Both sides
 * must agree on codes 1 (pass) and 2 (fail) and on the null flag written before BasicInfo.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.BasicInfo;

public abstract interface VerifyCallback extends IInterface {
   public abstract void onDeviceVerifyFail(String message) throws RemoteException;

   public abstract void onDeviceVerifyPass(BasicInfo info) throws RemoteException;

   /**
    * Extend this to receive callbacks; incoming transactions are decoded in onTransact and routed
    * to the two abstract methods.
    */
   public static abstract class Stub extends Binder implements VerifyCallback {
      private static final String DESCRIPTOR = "com.hihonor.hwddmp.deviceinfo.VerifyCallback";
      static final int TRANSACTION_onDeviceVerifyFail = 2;
      static final int TRANSACTION_onDeviceVerifyPass = 1;

      public Stub() {
         // Attaching the descriptor lets queryLocalInterface in the same process return this
         // object directly.
         this.attachInterface(this, "com.hihonor.hwddmp.deviceinfo.VerifyCallback");
      }

      public static VerifyCallback asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.hihonor.hwddmp.deviceinfo.VerifyCallback");
            // A same-process binder yields the local object with no marshalling; any other binder
            // is wrapped in a Proxy.
            return local != null && local instanceof VerifyCallback ? (VerifyCallback)local : new VerifyCallback.Stub.Proxy(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if(code != 1) {
            if(code != 2) {
               // This code is answered with the descriptor string and no interface check; any
               // other unknown code falls back to Binder.onTransact.
               if(code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.hihonor.hwddmp.deviceinfo.VerifyCallback");
                  return true;
               }
            } else {
               // Fails the call unless the sender wrote this exact descriptor as its interface
               // token.
               data.enforceInterface("com.hihonor.hwddmp.deviceinfo.VerifyCallback");
               this.onDeviceVerifyFail(data.readString());
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("com.hihonor.hwddmp.deviceinfo.VerifyCallback");
            BasicInfo info;
            // The int is a null flag: Proxy writes 0 for a null info, so the stub passes null; a
            // nonzero flag means a BasicInfo follows and is read through CREATOR.
            if(data.readInt() != 0) {
               info = BasicInfo.CREATOR.createFromParcel(data);
            } else {
               info = null;
            }

            this.onDeviceVerifyPass(info);
            reply.writeNoException();
            return true;
         }
      }

      public static class Proxy implements VerifyCallback {
         /**
          * Binder of the receiving Stub; every call transacts on it.
          */
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.hihonor.hwddmp.deviceinfo.VerifyCallback";
         }

         @Override
         public void onDeviceVerifyFail(String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.hihonor.hwddmp.deviceinfo.VerifyCallback");
               data.writeString(message);
               // Flags 0 make a blocking call that waits for the reply; readException then
               // rethrows an exception the receiver reported.
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
            } finally {
               // Both parcels are returned to the pool in finally, even when transact or
               // readException throws.
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onDeviceVerifyPass(BasicInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.hihonor.hwddmp.deviceinfo.VerifyCallback");
               // Writes the 1 flag before the info so the stub knows to unparcel a BasicInfo,
               // matching its readInt check.
               if(info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               this.mRemote.transact(1, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
