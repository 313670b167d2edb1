/*
 * Singleton that binds to the kit assistant service at a fixed component, keeps its proxy, and
 * forwards permission and app-info queries to it. Each bind and each forwarded query cancels a
 * pending idle unbind and posts it again 30 seconds out, so the binding lasts only while it is
 * used. Bind results reach the stored listener as a boolean and, on most paths, as a status code:
 * from the bind call, from onServiceConnected and from every unbind path. Queries made while no
 * proxy is held do not bind. They return null or false, or answer the async callback with a
 * failure value.
 */
package com.hihonor.kitassistant.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.hihonor.kitassistant.service.ICheckPermissionsCallback;
import com.hihonor.kitassistant.service.IKitAssistant;
import com.hihonor.kitassistant.service.IKitAssistantCallback;
import com.hihonor.kitassistant.service.result.AppInfoEntity;
import com.hihonor.kitassistant.service.result.ResultCode;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.CallbackRunnable;

/**
 * KitAssistantSDK contain bind, unbind, and using the api that has declaration in IKitAssistant.
 *
 */
public class KitAssistantSDK implements ServiceConnection {

    /**
     * Idle time in milliseconds after which the service is unbound automatically.
     */
    private static final long DELAY_TIME = 30000L;

    /**
     * Main-looper handler, so the idle-unbind runnable runs on the main thread whichever thread
     * posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runnable built with this instance. Each bind or query removes it and posts it again with a
     * 30 second delay, so it runs only after that much idle time.
     */
    private final Runnable mUnbindRunnable = new CallbackRunnable(7, this);

    /**
     * Application context held weakly. The status-only unbind needs it and does nothing once it
     * has been cleared or collected.
     */
    private WeakReference<Context> mContext;

    /**
     * Listener from the last bind call with a non-null context; that call replaces it even when
     * the new value is null.
     */
    private IKitServiceBindCallback bindCallback;

    /**
     * Non-null only from onServiceConnected until an unbind or disconnect; every query checks it
     * first.
     */
    private IKitAssistant mKitServiceProxy;

    private KitAssistantSDK() {
    }

    /**
     * Once an earlier unbind has cleared the reference, this does nothing, so a later timeout or
     * disconnect sends no callback.
     */
    private void unBindKitAssistantService(int status) {
        if (mContext != null && mContext.get() != null) {
            unBindKitAssistantService(mContext.get(), status);
        }
    }

    /**
     * Bind kitAssistantService.
     *
     * @param context      context
     * @param listener     IKitServiceBindCallback
     */
    public void bindKitAssistantService(Context context, IKitServiceBindCallback listener) {
        // A null context fails at once through both callback methods and leaves the stored context
        // and listener as they were.
        if (context == null) {
            LogUtil.a("bindKitAssistantService--->context is null, bind kit assistant service fail.");
            if (listener != null) {
                listener.onKitServiceBind(false);
                listener.onKitServiceBindStatus(IKitServiceBindCallback.STATUS_BIND_FAIL);
            }
            return;
        }
        // The application context is stored, not the caller's, so no activity is kept alive.
        mContext = new WeakReference<>(context.getApplicationContext());
        bindCallback = listener;
        // Already connected: report success at once and restart the idle timer instead of binding
        // again. No status code is sent on this path.
        if (mKitServiceProxy != null) {
            mHandler.removeCallbacks(mUnbindRunnable);
            if (bindCallback != null) {
                bindCallback.onKitServiceBind(true);
            }
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
            return;
        }
        // A true result only means the request was accepted. Success and its status code arrive
        // later in onServiceConnected, and a refused bind reports only the boolean.
        boolean flag = bindKitAssistantService(context.getApplicationContext());
        if (!flag) {
            LogUtil.a("bindKitAssistantService--->The kit assistant service does not exist, or cannot be bind.");
            if (bindCallback != null) {
                bindCallback.onKitServiceBind(false);
            }
        } else {
            LogUtil.a("bindKitAssistantService--->bind kit assistant service success.");
        }
    }

    /**
     * unBind KitAssistantService
     *
     * @param context     context
     */
    public void unBindKitAssistantService(Context context) {
        // Unbind requested by the caller reports STATUS_KIT_UNBIND (4).
        unBindKitAssistantService(context, IKitServiceBindCallback.STATUS_KIT_UNBIND);
    }

    /**
     * Unbinds, drops the proxy and clears the weak context, then tells the listener false plus the
     * given status. If any step throws, the exception is logged and the later steps are skipped,
     * so the proxy and listener may stay untouched.
     */
    private void unBindKitAssistantService(Context context, int bindStatus) {
        try {
            context.getApplicationContext().unbindService(this);
            mKitServiceProxy = null;
            mContext.clear();
            if (bindCallback != null) {
                bindCallback.onKitServiceBind(false);
                bindCallback.onKitServiceBindStatus(bindStatus);
            }
            LogUtil.a("unBindKitAssistantServic--->success");
        } catch (Exception e) {
            LogUtil.a("unBindKitAssistantService error--->" + e);
        }
    }

    /**
     * The pending idle unbind is cancelled first. The finally block posts it again whatever the
     * outcome, including a false return or a SecurityException, so a timeout still runs the unbind
     * path later.
     */
    private boolean bindKitAssistantService(Context context) {
        mHandler.removeCallbacks(mUnbindRunnable);
        try {
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName("com.hihonor.id",
                    "com.hihonor.kitassistant.service.KitAssistantService"));
            LogUtil.a("bindKitAssistantService component--->" + serviceIntent.getComponent());
            return context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            LogUtil.a("bindKitAssistantService error--->" + e);
            return false;
        } finally {
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
        }
    }

    /**
     * Holder idiom: the instance is created on first use, and JVM class initialisation makes that
     * creation thread-safe.
     */
    public static KitAssistantSDK getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static entry point that unbinds the given instance with STATUS_SDK_AUTO_UNBIND (2).
     */
    public static void onUnbindTimeout(KitAssistantSDK kitAssistantSDK) {
        kitAssistantSDK.unbindOnTimeout();
    }

    private static final class SingletonHolder {

        static final KitAssistantSDK INSTANCE = new KitAssistantSDK();

    }

    private void unbindOnTimeout() {
        unBindKitAssistantService(IKitServiceBindCallback.STATUS_SDK_AUTO_UNBIND);
    }

    /**
     * Api to check one calling uid permission is authed.
     *
     * @param scope auth scope string
     * @param uid   calling uid value
     * @return all check info list interface ResultCode
     */
    public ResultCode checkPermission(int uid, String scope) {
        // Without a proxy this neither binds nor touches the idle timer.
        if (mKitServiceProxy == null) {
            LogUtil.a("checkPermission--->please bind service first then use Api: checkPermission.");
            return null;
        }
        // The idle unbind is removed before the remote call and posted again in finally, even when
        // the call throws. For example, calls at 0 s and 20 s move the unbind to 50 s.
        mHandler.removeCallbacks(mUnbindRunnable);
        try {
            return mKitServiceProxy.checkPermission(uid, scope);
        } catch (RemoteException e) {
            LogUtil.a("checkPermission--->error: " + e);
            return null;
        } finally {
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
        }
    }

    /**
     * Api to check one calling uid permission is authed.
     *
     * @param scope    auth scope string
     * @param uid      calling uid value
     * @param callback all check info list interface IKitAssistantCallback
     */
    public void checkPermissionAsync(int uid, String scope, IKitAssistantCallback callback) {
        // An unbound async call still answers the callback, with ERROR_SERVICE_UNAVAILABLE, so a
        // caller waiting on it is released.
        if (mKitServiceProxy == null) {
            LogUtil.a("checkPermissionAsync--->please bind service first then use Api: checkPermissionAsync.");
            if (callback != null) {
                try {
                    callback.onPermissionResult(uid, scope, ResultCode.ERROR_SERVICE_UNAVAILABLE);
                } catch (RemoteException e) {
                    LogUtil.a("checkPermissionAsync--->mKitServiceProxy is null and error: " + e);
                }
            }
            return;
        }
        mHandler.removeCallbacks(mUnbindRunnable);
        try {
            // The result comes back through the callback from the service. On a RemoteException
            // this class only logs and never calls the callback.
            mKitServiceProxy.checkPermissionAsync(uid, scope, callback);
        } catch (RemoteException e) {
            LogUtil.a("checkPermissionAsync--->error: " + e);
        } finally {
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
        }
    }

    /**
     * Api to check one calling uid permission is authed.
     *
     * @param scopes auth scope string list
     * @param uid    calling uid value
     * @return authed scopes list with String type
     */
    public List<String> checkPermissions(int uid, List<String> scopes) {
        // Null stands for both "unbound" and "remote failure", so the return value can't tell them
        // apart.
        if (mKitServiceProxy == null) {
            LogUtil.a("checkPermissions--->please bind service first then use Api: checkPermissions.");
            return null;
        }
        mHandler.removeCallbacks(mUnbindRunnable);
        try {
            return mKitServiceProxy.checkPermissions(uid, scopes);
        } catch (RemoteException e) {
            LogUtil.a("checkPermissions--->error: " + e);
            return null;
        } finally {
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
        }
    }

    /**
     * Api to check one calling uid permission is authed.
     *
     * @param scopeStringList auth scope string list
     * @param uid             calling uid value
     * @param callback        authed scope list interface ICheckPermissionsCallback
     */
    public void checkPermissionsAsync(int uid, List<String> scopeStringList, ICheckPermissionsCallback callback) {
        if (mKitServiceProxy == null) {
            LogUtil.a("checkPermissionsAsync--->please bind service first then use Api: checkPermissionsAsync.");
            if (callback != null) {
                try {
                    // Unbound: the callback gets a null list instead of an error code.
                    callback.onCheckPermissionsResult(uid, null);
                } catch (RemoteException e) {
                    LogUtil.a("checkPermissionsAsync--->mKitServiceProxy is null and error: " + e);
                }
            }
            return;
        }
        mHandler.removeCallbacks(mUnbindRunnable);
        try {
            mKitServiceProxy.checkPermissionsAsync(uid, scopeStringList, callback);
        } catch (RemoteException e) {
            LogUtil.a("checkPermissionsAsync--->error: " + e);
        } finally {
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
        }
    }

    /**
     * Api to get app info form scope.
     *
     * @param scope auth scope string
     * @param uid   calling uid value
     * @return app info
     */
    public AppInfoEntity getAppInfoWithScope(int uid, String scope) {
        // Returns null when unbound or when the remote call fails.
        if (mKitServiceProxy == null) {
            LogUtil.a("getAppInfoWithScope--->please bind service first then use Api: getAppInfoWithScope.");
            return null;
        }
        mHandler.removeCallbacks(mUnbindRunnable);
        try {
            return mKitServiceProxy.getAppInfoWithScope(uid, scope);
        } catch (RemoteException e) {
            LogUtil.a("getAppInfoWithScope--->error: " + e);
            return null;
        } finally {
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
        }
    }

    /**
     * Check whether a calling uid has the permission of a scope.
     *
     * @param uid   calling uid value
     * @param scope auth scope string
     * @return true or false
     */
    public boolean hasPermission(int uid, String scope) {
        // Unbound and failed calls both answer false, the same value as a real denial.
        if (mKitServiceProxy == null) {
            LogUtil.a("hasPermission--->please bind service first then use Api: hasPermission.");
            return false;
        }
        mHandler.removeCallbacks(mUnbindRunnable);
        try {
            return mKitServiceProxy.hasPermission(uid, scope);
        } catch (RemoteException e) {
            LogUtil.a("hasPermission--->hasPermission error: " + e);
            return false;
        } finally {
            mHandler.postDelayed(mUnbindRunnable, DELAY_TIME);
        }
    }

    /**
     * The service bind status.
     *
     * @return is bind kit assistant service, return true, otherwise return false.
     */
    public boolean isServiceBind() {
        return mKitServiceProxy != null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtil.a("service connected: " + componentName);
        // For a null binder, asInterface gives null, which is then reported as a failure.
        mKitServiceProxy = IKitAssistant.Stub.asInterface(iBinder);
        // A non-null proxy sends STATUS_BIND_SUCCESS (0), a null one sends STATUS_BIND_FAIL (1);
        // no listener means no report.
        if (bindCallback != null) {
            boolean isBindSuccess = mKitServiceProxy != null;
            bindCallback.onKitServiceBind(isBindSuccess);
            if (isBindSuccess) {
                bindCallback.onKitServiceBindStatus(IKitServiceBindCallback.STATUS_BIND_SUCCESS);
            } else {
                bindCallback.onKitServiceBindStatus(IKitServiceBindCallback.STATUS_BIND_FAIL);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtil.a("service disConnected: " + componentName);
        // The proxy is cleared first, then the full unbind runs with STATUS_SERVICE_DISCONNECT
        // (3). That unbind also removes this connection, so the system will not reconnect it.
        mKitServiceProxy = null;
        unBindKitAssistantService(IKitServiceBindCallback.STATUS_SERVICE_DISCONNECT);
    }
}
