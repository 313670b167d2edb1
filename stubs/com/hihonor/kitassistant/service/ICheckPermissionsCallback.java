// Stand-in for the account kit's permission service (com.hihonor.kitassistant.service.
// ICheckPermissionsCallback): answer of an asynchronous multi-scope check (the granted scopes).
package com.hihonor.kitassistant.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ICheckPermissionsCallback extends IInterface {
    void onCheckPermissionsResult(int uid, List<String> grantedScopes) throws RemoteException;

    abstract class Stub extends Binder implements ICheckPermissionsCallback {
        private static final String DESCRIPTOR = "com.hihonor.kitassistant.service.ICheckPermissionsCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICheckPermissionsCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where an AIDL-generated Stub wraps it in a Proxy.
            return local instanceof ICheckPermissionsCallback ? (ICheckPermissionsCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
