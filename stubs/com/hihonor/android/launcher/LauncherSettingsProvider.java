// Stand-in for the launcher's settings provider (content://com.hihonor.android.launcher.settings),
// as far as the handoff app calls it: showHandoffTips puts a tip for (packageName, srcDeviceId) on
// the launcher (replacing an earlier one for the same pair), removeHandoffTips takes it away.
// Both answer {"resultCode": 0}, or 1 when the tip is not given or not shown.
package com.hihonor.android.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LauncherSettingsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.android.launcher.settings";

    private static final Map<String, Bundle> SHOWN_TIPS = new LinkedHashMap<>();

    public static List<Bundle> getShownTips() {
        synchronized (SHOWN_TIPS) {
            return new ArrayList<>(SHOWN_TIPS.values());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        boolean show = "showHandoffTips".equals(method);
        if (!show && !"removeHandoffTips".equals(method)) {
            return super.call(method, arg, extras);
        }
        Bundle result = new Bundle();
        String packageName = extras == null ? null : extras.getString("packageName");
        String deviceId = extras == null ? null : extras.getString("srcDeviceId");
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deviceId)) {
            result.putInt("resultCode", 1);
            return result;
        }
        String key = packageName + "/" + deviceId;
        boolean done;
        synchronized (SHOWN_TIPS) {
            if (show) {
                SHOWN_TIPS.put(key, new Bundle(extras));
                done = true;
            } else {
                done = SHOWN_TIPS.remove(key) != null;
            }
        }
        Log.i("LauncherSettingsProvider", method + " " + packageName + (done ? "" : " (not shown)"));
        result.putInt("resultCode", done ? 0 : 1);
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
