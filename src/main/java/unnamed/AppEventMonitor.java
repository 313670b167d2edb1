/*
 * Keeps one process-wide monitor that tracks which app packages are registered and caches each
 * one's uid. Registration lives in the static sAppMap, which isInAppList reads and unregisterApp
 * edits while holding sLock. cacheAppUid looks uids up in PackageManager and stores them in
 * mAppUidMap, and getAppUid reads them back. Building the instance also starts a dedicated handler
 * thread, and that handler's queued messages are cleared when an app's input listener is
 * unregistered.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArraySet;

import com.hihonor.android.app.AppNotifierFilter;
import com.hihonor.android.hardware.input.InputManagerEx;

import java.util.concurrent.ConcurrentHashMap;

public final class AppEventMonitor {
    /**
     * Static and keyed by package name. Only its keys are consulted here, and every check or
     * removal of it in this file runs inside sLock.
     */
    public static final ConcurrentHashMap sAppMap = new ConcurrentHashMap();

    public static volatile AppEventMonitor sInstance;

    public static final Object sLock = new Object();

    public final Context mContext;

    public final AppNotifierFilter appNotifierFilter = new AppNotifierFilter();

    public final ArraySet registeredPackages = new ArraySet();

    /**
     * Maps package name to uid. Only cacheAppUid fills it, and only with uids above zero;
     * unregisterApp removes a package's entry.
     */
    public final ConcurrentHashMap mAppUidMap = new ConcurrentHashMap();

    public final FocusSwitchListener appSwitchNotifier = new FocusSwitchListener(this);

    public final AppInputListener mInputCallback = new AppInputListener(this);

    public HandlerThread mHandlerThread;

    public HandoffEventHandler mHandler;

    public boolean mInited = false;

    public String packageName;

    public String hostName;

    public AppEventMonitor(Context context) {
        this.mContext = context;
        HandoffUtils.logHandoverInfo("AppEventMonitor", "init.");

        mInited = true;
        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that is not running. The handler therefore runs its messages on this thread.
        mHandlerThread = new HandlerThread("handler-thread");
        mHandlerThread.start();
        mHandler = new HandoffEventHandler(this, mHandlerThread.getLooper(), 6);
    }

    /**
     * getAppUid
     *
     * @return uid of the package, or -1 if unknown
     */
    public static int getAppUid(AppEventMonitor appEventMonitor, String str) {
        appEventMonitor.getClass();
        // A null or empty name and a name that was never cached both give -1.
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverWarn("AppEventMonitor", "getAppUid: param is null.");
            return -1;
        }
        Integer num = (Integer) appEventMonitor.mAppUidMap.get(str);
        if (num == null) {
            HandoffUtils.logHandoverWarn("AppEventMonitor", "getAppUid: integer is null.");
            return -1;
        }
        return num;
    }

    /**
     * getInstance
     *
     * @param context context
     * @return AppEventMonitor instance
     */
    public static synchronized AppEventMonitor getInstance(Context context) {
        AppEventMonitor valueOf;
        // The method modifier and this block both lock the class, so the instance is built once.
        // The context from the first caller is the one kept, and contexts passed later are
        // ignored.
        synchronized (AppEventMonitor.class) {
            valueOf = sInstance;
            if (valueOf == null) {
                valueOf = new AppEventMonitor(context);
                sInstance = valueOf;
            }
        }
        return valueOf;
    }

    /**
     * isInAppList
     *
     * @param packageName String
     * @return whether the package is registered
     */
    public static boolean isInAppList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppEventMonitor", "isInAppList: packageName is null.");
            return false;
        }
        synchronized (sLock) {
            ConcurrentHashMap concurrentHashMap = sAppMap;
            if (concurrentHashMap.containsKey(packageName)) {
                return true;
            }
            return false;
        }
    }

    public final void cacheAppUid(Context context, String packageName) {
        // Stays -1 when the context or name is missing, when PackageManager is null, when the
        // package is not found, or when the uid is zero or less. For example, a name that throws
        // NameNotFoundException leaves -1, and the method returns before touching the map, so any
        // uid cached earlier for that name is kept.
        int appUidFromPms = -1;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    HandoffUtils.logHandoverWarn("CommonUtils", "getAppUidFromPms: pm is null.");
                } else {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    int uid = applicationInfo.uid;
                    if (uid <= 0) {
                        HandoffUtils.logHandoverWarn("CommonUtils",
                                "getAppUidFromPms: uid error: " + applicationInfo.uid);
                    } else {
                        appUidFromPms = uid;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                HandoffUtils.logHandoverError("CommonUtils", "getAppUidFromPms: catch NameNotFoundException.");
            }
        } else {
            HandoffUtils.logHandoverWarn("CommonUtils", "getAppUidFromPms: param is null.");
        }
        if (appUidFromPms < 0) {
            HandoffUtils.logHandoverWarn("AppEventMonitor", "saveAppUid: get uid error.");
            return;
        }
        mAppUidMap.put(packageName, Integer.valueOf(appUidFromPms));
        HandoffUtils.logHandoverInfo("AppEventMonitor",
                "saveAppUid: " + packageName + " " + appUidFromPms);
    }

    public final void unregisterApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppEventMonitor", "unregisterApp: packageName is null.");
            return;
        }
        // The check, both removals and the listener unregistration run as one step under sLock, so
        // two callers cannot both pass containsKey for the same package.
        synchronized (sLock) {
            ConcurrentHashMap concurrentHashMap = sAppMap;
            if (concurrentHashMap.containsKey(packageName)) {
                concurrentHashMap.remove(packageName);
                mAppUidMap.remove(packageName);
                HandoffUtils.logHandoverInfo("AppEventMonitor", "unregisterApp: " + packageName);
                unregisterInputListener(mContext, packageName);
                return;
            }
        }
        // Reached only when the package was not in sAppMap, and the log is written outside the
        // lock.
        StringUtils.logConcat("unregisterApp: can not find the ", packageName, " in the mAppMap.",
                "AppEventMonitor");
    }

    public final void unregisterInputListener(Context context, String packageName) {
        StringUtils.logConcat("unregisterInputLister: ", packageName, "AppEventMonitor");
        // Drops any queued message whose what is 1 before detaching mInputCallback, so none still
        // in the queue is handled after the unregistration.
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        InputManagerEx.unRegisterAppInputChanged(context, packageName, mInputCallback);
    }
}
