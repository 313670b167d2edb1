// Stand-in for the launcher's settings provider (content://com.hihonor.android.launcher.settings),
// as far as the handoff app calls it: the launcher shows one handoff tip. showHandoffTips puts the
// tip for (packageName, srcDeviceId) there in place of the one shown, removeHandoffTips takes it away
// when package and device match. Both answer {"resultCode": 0}, or 1 when the tip is not given or
// not shown.
package com.hihonor.android.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LauncherSettingsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.android.launcher.settings";

    private static final Object LOCK = new Object();

    private static Bundle shownTip;

    public static List<Bundle> getShownTips() {
        synchronized (LOCK) {
            List<Bundle> tips = new ArrayList<>();
            if (shownTip != null) {
                tips.add(shownTip);
            }
            return tips;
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
        boolean done;
        synchronized (LOCK) {
            if (show) {
                shownTip = new Bundle(extras);
                done = true;
            } else {
                done = shownTip != null && packageName.equals(shownTip.getString("packageName"))
                        && deviceId.equals(shownTip.getString("srcDeviceId"));
                if (done) {
                    shownTip = null;
                }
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
