// Stand-in for the account kit's permission service interface (com.hihonor.kitassistant.service.
// IKitAssistant), bound at com.hihonor.id / com.hihonor.kitassistant.service.KitAssistantService.
// In process only; KitAssistantService holds the working implementation.
package com.hihonor.kitassistant.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.kitassistant.service.result.AppInfoEntity;
import com.hihonor.kitassistant.service.result.ResultCode;

import java.util.List;

public interface IKitAssistant extends IInterface {
    ResultCode checkPermission(int uid, String scope) throws RemoteException;

    void checkPermissionAsync(int uid, String scope, IKitAssistantCallback callback) throws RemoteException;

    List<String> checkPermissions(int uid, List<String> scopes) throws RemoteException;

    void checkPermissionsAsync(int uid, List<String> scopes, ICheckPermissionsCallback callback)
            throws RemoteException;

    AppInfoEntity getAppInfoWithScope(int uid, String scope) throws RemoteException;

    boolean hasPermission(int uid, String scope) throws RemoteException;

    abstract class Stub extends Binder implements IKitAssistant {
        private static final String DESCRIPTOR = "com.hihonor.kitassistant.service.IKitAssistant";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKitAssistant asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Anything but a local instance gives null here, where an AIDL-generated Stub wraps a
            // remote binder in a Proxy and forwards each call over binder.
            return local instanceof IKitAssistant ? (IKitAssistant) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
