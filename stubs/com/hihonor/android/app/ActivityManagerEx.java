// Stand-in for the device maker's system extension com.hihonor.android.app.ActivityManagerEx:
// package of a running process (from ActivityManager's running processes), the top activity (from
// the running tasks), and the app-switch notifier registry; notifyAppSwitch (the system side)
// calls the notifiers whose filter matches.
package com.hihonor.android.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityManagerEx {
    private static final Map<IHwActivityNotifierEx, AppNotifierFilter> NOTIFIERS = new LinkedHashMap<>();

    private static ActivityManager activityManager() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : app.getSystemService(ActivityManager.class);
    }

    /** The package of the running process with this pid, or null when there is none. */
    public static String getPackageNameForPid(int pid) {
        ActivityManager am = activityManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                if (process.pkgList != null && process.pkgList.length > 0) {
                    return process.pkgList[0];
                }
                return process.processName;
            }
        }
        return null;
    }

    /** A bundle holding "activityInfo" of the top task's top activity; empty when there is none. */
    public static BaseBundle getTopActivity() {
        Bundle bundle = new Bundle();
        ActivityManager am = activityManager();
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return bundle;
        }
        ComponentName top = tasks.get(0).topActivity;
        ActivityInfo info;
        try {
            info = ActivityThread.currentApplication().getPackageManager().getActivityInfo(top, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = new ActivityInfo();
            info.packageName = top.getPackageName();
            info.name = top.getClassName();
        }
        bundle.putParcelable("activityInfo", info);
        return bundle;
    }

    public static synchronized void registerAppSwitchNotifier(IHwActivityNotifierEx notifier, AppNotifierFilter filter) {
        if (notifier != null) {
            NOTIFIERS.put(notifier, filter == null ? new AppNotifierFilter() : filter);
        }
    }

    public static synchronized void unregisterAppSwitchNotifier(IHwActivityNotifierEx notifier) {
        NOTIFIERS.remove(notifier);
    }

    /** The foreground app changed from one package to another. */
    public static void notifyAppSwitch(String fromPackage, int fromUid, String toPackage, int toUid) {
        Map<IHwActivityNotifierEx, AppNotifierFilter> notifiers;
        synchronized (ActivityManagerEx.class) {
            notifiers = new LinkedHashMap<>(NOTIFIERS);
        }
        for (Map.Entry<IHwActivityNotifierEx, AppNotifierFilter> entry : notifiers.entrySet()) {
            if (entry.getValue().matches(fromPackage, toPackage)) {
                Bundle bundle = new Bundle();
                bundle.putString("fromPackage", fromPackage);
                bundle.putString("toPackage", toPackage);
                bundle.putInt("fromUid", fromUid);
                bundle.putInt("toUid", toUid);
                entry.getKey().call(bundle);
            }
        }
    }
}
