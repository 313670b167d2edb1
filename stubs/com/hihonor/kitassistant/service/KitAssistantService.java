// Stand-in for the account kit's permission service (com.hihonor.id /
// com.hihonor.kitassistant.service.KitAssistantService): answers permission checks from a table of
// grants the host fills (app id or uid -> registered app and its granted scopes).
package com.hihonor.kitassistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.kitassistant.service.result.AppInfoEntity;
import com.hihonor.kitassistant.service.result.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KitAssistantService extends Service {
    private static final Grants GRANTS = new Grants();

    public static Grants getGrants() {
        return GRANTS;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return GRANTS;
    }

    public static final class Grants extends IKitAssistant.Stub {
        private final Map<Integer, AppInfoEntity> apps = new HashMap<>();

        private final Map<Integer, Set<String>> scopes = new HashMap<>();

        /** Grants the scopes to the app registered under this id. */
        public synchronized void grant(int uid, AppInfoEntity app, String... granted) {
            apps.put(uid, app);
            Set<String> set = scopes.get(uid);
            if (set == null) {
                set = new HashSet<>();
                scopes.put(uid, set);
            }
            set.addAll(Arrays.asList(granted));
        }

        public synchronized void revoke(int uid) {
            apps.remove(uid);
            scopes.remove(uid);
        }

        @Override
        public synchronized boolean hasPermission(int uid, String scope) {
            Set<String> set = scopes.get(uid);
            return set != null && set.contains(scope);
        }

        @Override
        public ResultCode checkPermission(int uid, String scope) {
            return hasPermission(uid, scope) ? ResultCode.SUCCESS : ResultCode.ERROR_NO_PERMISSION;
        }

        @Override
        public void checkPermissionAsync(int uid, String scope, IKitAssistantCallback callback)
                throws RemoteException {
            if (callback != null) {
                callback.onPermissionResult(uid, scope, checkPermission(uid, scope));
            }
        }

        @Override
        public List<String> checkPermissions(int uid, List<String> requested) {
            List<String> granted = new ArrayList<>();
            if (requested != null) {
                for (String scope : requested) {
                    if (hasPermission(uid, scope)) {
                        granted.add(scope);
                    }
                }
            }
            return granted;
        }

        @Override
        public void checkPermissionsAsync(int uid, List<String> requested, ICheckPermissionsCallback callback)
                throws RemoteException {
            if (callback != null) {
                callback.onCheckPermissionsResult(uid, checkPermissions(uid, requested));
            }
        }

        @Override
        public synchronized AppInfoEntity getAppInfoWithScope(int uid, String scope) {
            return hasPermission(uid, scope) ? apps.get(uid) : null;
        }
    }
}
