// Stand-in for the device maker's trust-engine listener (com.hihonor.hwddmp.trustengine.
// ITrustGroupChangeListener): trust-group events; the type only (GroupManager's adapter extends it).
package com.hihonor.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITrustGroupChangeListener extends IInterface {
    void onGroupCreate(String groupId, int groupType) throws RemoteException;

    void onGroupRemove(String groupId, int groupType) throws RemoteException;

    void onMemberAddedIn(String groupId, int groupType, List<String> members) throws RemoteException;

    void onMemberExit(String groupId, int groupType, List<String> members) throws RemoteException;

    abstract class Stub extends Binder implements ITrustGroupChangeListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.trustengine.ITrustGroupChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITrustGroupChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where an AIDL-generated Stub would wrap it in a
            // Proxy.
            return local instanceof ITrustGroupChangeListener ? (ITrustGroupChangeListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
