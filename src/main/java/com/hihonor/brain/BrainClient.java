/*
 * Client that binds to the brain service and sends trigger requests through the IBrain binder.
 * connect only starts binding; brainConnection fills brainApi later, and executeTrigger returns
 * false until then. For a call with a callback and a positive timeout, the caller's callback is
 * stored in callbackLists under a random key, and a delayed task is posted on the main looper.
 * Both the reply path and removeAndNotifyTimeout remove that key to settle the outcome. locker
 * serialises connect and disconnect.
 */
package com.hihonor.brain;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MagicLinkFileTask;

public class BrainClient {

    private static final int NO_TIMEOUT = -1;

    private static final String TAG = "BrainClient";

    private static final String SDK_VERSION = "1.1.1";

    private Context context;

    private Handler looperHandler = null;

    private final Object locker = new Object();

    /**
     * Written from the main thread by brainConnection and read without locker by callers on any
     * thread, hence volatile.
     */
    private volatile IBrain brainApi = null;

    private volatile boolean isBound;

    private String callingPkgName;

    /**
     * Holds the caller's own callback, not the wrapper, for each pending call that has a positive
     * timeout.
     */
    private ConcurrentHashMap<String, BrainCallback> callbackLists = new ConcurrentHashMap<>();

    private ServiceConnectCallback connectCallback;

    private static final String PKG_KEY = "callingPkg";

    private static final String ID_KEY = "id";

    private static final String CATEGORY_KEY = "category";

    public boolean executeTrigger(String category, String id, Map<String, Object> extendsIn,
        BrainCallback callback) {
        return executeTrigger(category, id, extendsIn, callback, NO_TIMEOUT);
    }

    public boolean executeTrigger(String category, String id, Map<String, Object> extendsIn,
        BrainCallback callback, long timeout) {
        markInvokeMethod("executeTrigger");
        // This also stops a client built with a null context, whose looperHandler is null, because
        // connect never binds in that case.
        if (brainApi == null) {
            return false;
        }
        ArrayMap<String, Object> extras = getExtras(category, id, extendsIn);
        if (callback == null) {
            try {
                brainApi.executeTrigger(extras, null);
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "Exception in execute trigger");
                return false;
            }
        } else {
            final String key = UUID.randomUUID().toString();
            BrainCallback resultCallback = new BrainCallback() {
                @Override
                public void onResult(Map result) throws RemoteException {
                    // Example: with timeout 500 and a reply at 300, the key is still present, so
                    // the caller gets onResult. A reply at 700, after the timeout took the key and
                    // cleared the target, is dropped. With no timeout the key was never stored,
                    // and the timeout <= 0 test lets every reply through.
                    BrainCallback removed = callbackLists.remove(key);
                    BrainCallback target = this.resultCallback;
                    if (target != null && (removed != null || timeout <= 0)) {
                        target.onResult(result);
                    }
                }
            };
            resultCallback.setResultCallback(callback);
            MagicLinkFileTask timeoutTask = null;
            if (timeout > 0) {
                callbackLists.put(key, callback);
                // Built with this client, the wrapper and the key, and run on the main looper
                // after timeout milliseconds.
                timeoutTask = new MagicLinkFileTask(this, resultCallback, key, 2);
                looperHandler.postDelayed(timeoutTask, timeout);
            }
            try {
                brainApi.executeTrigger(extras, resultCallback);
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "Exception in execute trigger");
                // The pending entry and the delayed task are dropped; the caller learns of the
                // failure only from the false return.
                if (timeoutTask != null) {
                    looperHandler.removeCallbacks(timeoutTask);
                    callbackLists.remove(key);
                }
                return false;
            }
        }
    }

    public static void handleTimeout(BrainClient client, BrainCallback callback, String key) {
        client.removeAndNotifyTimeout(callback, key);
    }

    /**
     * context
     *
     * @param context context
     */
    public BrainClient(Context context) {
        // With a null context, context, handler and package name all stay null and connect returns
        // false.
        if (context == null) {
            Logger.warn(TAG, "context is null in construct method");
            return;
        }
        this.context = context;
        callingPkgName = context.getPackageName();
        looperHandler = new Handler(context.getMainLooper());
        Logger.info(TAG, "version is 1.1.1");
    }

    /**
     * Caller entries go in first, so the reserved keys override them. Example: extendsIn {id: x,
     * k: 1}, id "a" and category "b" give {id: a, k: 1, callingPkg: package, category: b}. A
     * category equal to id, or null, adds no category entry, and a null id becomes an empty
     * string.
     */
    private ArrayMap<String, Object> getExtras(String category, String id, Map<String, Object> extendsIn) {
        ArrayMap<String, Object> extras = new ArrayMap<>();
        if (extendsIn != null) {
            extras.putAll(extendsIn);
        }
        extras.put(PKG_KEY, callingPkgName);
        extras.put(ID_KEY, id != null ? id : "");
        if (category != null && !category.equals(id)) {
            extras.put(CATEGORY_KEY, category);
        }
        return extras;
    }

    /**
     * Whichever of onResult and this method removes the key first notifies the caller. Clearing
     * the wrapper stops a late reply from reaching the caller. onTimeout fires only if onResult
     * has not already removed the key.
     */
    private void removeAndNotifyTimeout(BrainCallback resultCallback, String key) {
        BrainCallback callback = callbackLists.remove(key);
        if (callback != null) {
            resultCallback.clearResultCallback();
            callback.onTimeout();
        }
    }

    private void markInvokeMethod(String method) {
        Logger.debug(TAG, String.format(Locale.ENGLISH, "call %s, caller is %s", method, callingPkgName));
    }

    public boolean connect(ServiceConnectCallback serviceConnectCallback) {
        markInvokeMethod("connect");
        // A live binder makes a second connect fail fast; the binding state itself is checked
        // under locker.
        if (context == null || brainApi != null) {
            Logger.warn(TAG, "context is null or brainApi is not null");
            return false;
        }
        synchronized (locker) {
            boolean isBind = isBound;
            if (isBind) {
                Logger.warn(TAG, "Brain service has been bound, no need to rebind");
            } else {
                connectCallback = serviceConnectCallback;
                Intent intent = new Intent();
                intent.setPackage("com.hihonor.brain");
                intent.setAction("com.hihonor.brain.action.BIND_BRAIN_SERVICE");
                intent.setComponent(new ComponentName("com.hihonor.brain", "com.hihonor.brain.BrainService"));
                try {
                    // True means only that the bind request was accepted; brainApi arrives later.
                    // If bindService throws, isBound keeps its old value, and that value is
                    // returned.
                    isBound = context.bindService(intent, brainConnection, Context.BIND_AUTO_CREATE);
                    Logger.info(TAG, "ret = " + isBound);
                } catch (Exception e) {
                    Logger.error(TAG, e.getClass().getSimpleName() + " in bindService");
                }
            }
            return isBound;
        }
    }

    /**
     * disconnect
     *
     * @return true if success
     */
    public boolean disconnect() {
        markInvokeMethod("disconnect");
        if (context == null) {
            Logger.warn(TAG, "context is null");
            return false;
        }
        synchronized (locker) {
            if (!isBound) {
                Logger.warn(TAG, "Brain service is not connecting with the current process in disconnect");
                return false;
            }
            boolean isSuccess;
            try {
                // State is cleared only after unbindService returns. On an exception it is left as
                // it was and false is returned.
                context.unbindService(brainConnection);
                isBound = false;
                brainApi = null;
                isSuccess = true;
            } catch (Exception e) {
                Logger.error(TAG, e.getClass().getSimpleName() + " in disconnect");
                isSuccess = false;
            }
            return isSuccess;
        }
    }

    public boolean hasConnected() {
        // Both are checked because onServiceDisconnected clears brainApi but leaves isBound true.
        return brainApi != null && isBound;
    }

    private ServiceConnection brainConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "connected.");
            isBound = true;
            // connectCallback is the one given to the connect call that issued the bind.
            brainApi = IBrain.Stub.asInterface(service);
            if (connectCallback != null) {
                connectCallback.onConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "disconnect.");
            // isBound stays true, so connect will not rebind, and hasConnected reports false until
            // onServiceConnected runs again.
            brainApi = null;
            if (connectCallback != null) {
                connectCallback.onDisconnect();
            }
        }
    };
}
