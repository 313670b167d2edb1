// Stand-in for the account kit's permission service (com.hihonor.kitassistant.service.
// IKitAssistantCallback): answer of an asynchronous permission check.
package com.hihonor.kitassistant.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.kitassistant.service.result.ResultCode;

public interface IKitAssistantCallback extends IInterface {
    void onPermissionResult(int uid, String scope, ResultCode resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IKitAssistantCallback {
        private static final String DESCRIPTOR = "com.hihonor.kitassistant.service.IKitAssistantCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKitAssistantCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where an AIDL-generated asInterface
            // would wrap it in a proxy.
            return local instanceof IKitAssistantCallback ? (IKitAssistantCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
