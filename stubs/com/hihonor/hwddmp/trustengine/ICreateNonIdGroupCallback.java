// Stand-in for the device maker's trust-engine callback (com.hihonor.hwddmp.trustengine.
// ICreateNonIdGroupCallback): told the id of a created group; the type only.
package com.hihonor.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICreateNonIdGroupCallback extends IInterface {
    void onGroupCreateFinish(String groupId) throws RemoteException;

    abstract class Stub extends Binder implements ICreateNonIdGroupCallback {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.trustengine.ICreateNonIdGroupCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICreateNonIdGroupCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where an AIDL-generated Stub wraps it in a Proxy.
            return local instanceof ICreateNonIdGroupCallback ? (ICreateNonIdGroupCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
