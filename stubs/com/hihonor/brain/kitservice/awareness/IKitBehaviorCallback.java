// Stand-in for the suggestion (brain) kit's callback com.hihonor.brain.kitservice.awareness.
// IKitBehaviorCallback: the answer to a behaviour query; the type only.
package com.hihonor.brain.kitservice.awareness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKitBehaviorCallback extends IInterface {
    void onResponse(BehaviorResponse response) throws RemoteException;

    abstract class Stub extends Binder implements IKitBehaviorCallback {
        private static final String DESCRIPTOR = "com.hihonor.brain.kitservice.awareness.IKitBehaviorCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKitBehaviorCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike an AIDL-generated stub, which
            // wraps it in a proxy.
            return local instanceof IKitBehaviorCallback ? (IKitBehaviorCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
