/*
 * Keeps a process-wide record of which package names have registered for handoff and which
 * IHandoffCallback belongs to each. The single instance is built lazily by getInstance. Building
 * it starts a dedicated HandlerThread, and a HandoffEventHandler runs on that thread's looper.
 * Every accessor first rejects a null or empty package name with a log line. It then reads or
 * writes the shared collections while holding the static lock, so a check and an update on the
 * same name cannot interleave.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AppBinderManager {
    /**
     * Static monitor that guards every read and write of registeredApps and callbackMap in the
     * methods below.
     */
    public static final Object lock = new Object();
    public static volatile AppBinderManager instance;
    /**
     * 注册信息
     */
    public final CopyOnWriteArraySet<String> registeredApps = new CopyOnWriteArraySet<>();
    public final ConcurrentHashMap appInfoMap = new ConcurrentHashMap<>();
    public final ContentInfoAdapter callbackTask = new ContentInfoAdapter(12, this);
    /**
     * 所有注册的回调
     */
    public final ConcurrentHashMap<String, IHandoffCallback> callbackMap = new ConcurrentHashMap<>();
    /**
     * handler线程
     */
    public HandlerThread handlerThread;
    /**
     * Handler对象
     */
    public HandoffEventHandler handler;
    /**
     * 上下文
     */
    public Context context;

    /**
     * The thread is started before its looper is requested, because getLooper returns null for a
     * HandlerThread that is not running; messages sent to handler then run on that thread, not on
     * the caller's.
     */
    public AppBinderManager() {
        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();
        handler = new HandoffEventHandler(this, handlerThread.getLooper(), 13);
    }

    /**
     * Synchronized on the class so that two concurrent first calls cannot each build a manager and
     * each start a handler thread.
     */
    public static synchronized AppBinderManager getInstance() {
        if (instance == null) {
            instance = new AppBinderManager();
        }
        return instance;
    }

    /**
     * Adding the same name twice leaves one entry, since the set ignores duplicates.
     */
    public final void addRegisteredApp(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverError("AppBinderManager", "addRegisterAppInfo: packageName is null.");
            return;
        }
        synchronized (lock) {
            registeredApps.add(pkgName);
        }
        StringUtils.logConcat("addRegisterAppInfo: ", pkgName, "AppBinderManager");
    }

    public final boolean hasCallback(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverWarn("AppBinderManager", "hasCallback: packageName is null.");
            return false;
        }
        synchronized (lock) {
            return callbackMap.containsKey(pkgName);
        }
    }

    public final IHandoffCallback getCallback(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverError("AppBinderManager", "getCallback: packageName is null.");
            return null;
        }
        synchronized (lock) {
            return callbackMap.get(pkgName);
        }
    }

    /**
     * A name that has no callback is only logged as a warning; nothing is thrown.
     */
    public final void removeCallback(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverWarn("AppBinderManager", "removeCallback: packageName is null.");
            return;
        }
        synchronized (lock) {
            if (!callbackMap.containsKey(pkgName)) {
                HandoffUtils.logHandoverWarn("AppBinderManager", "removeCallback: can not find " + pkgName);
            } else {
                callbackMap.remove(pkgName);
            }
        }
    }

    /**
     * A null or empty name is logged as an error and reported as not registered rather than
     * throwing.
     */
    public final boolean isAppRegistered(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverError("AppBinderManager", "isAppHasRegistered: packageName is null.");
            return false;
        }
        synchronized (lock) {
            return registeredApps.contains(pkgName);
        }
    }
}
