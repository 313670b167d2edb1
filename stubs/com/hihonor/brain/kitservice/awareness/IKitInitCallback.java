// Stand-in for the suggestion (brain) kit's callback com.hihonor.brain.kitservice.awareness.
// IKitInitCallback: the result of initialising the awareness client; the type only.
package com.hihonor.brain.kitservice.awareness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKitInitCallback extends IInterface {
    void onResponse(int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IKitInitCallback {
        private static final String DESCRIPTOR = "com.hihonor.brain.kitservice.awareness.IKitInitCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKitInitCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike an AIDL-generated stub, which
            // wraps it in a proxy.
            return local instanceof IKitInitCallback ? (IKitInitCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
