/*
 * Binder interface that HandoffService returns to clients. Each call checks the life-manager state
 * and the caller, then posts a Message to AppBinderManager's handler, so the binder thread returns
 * without waiting for the work. Register posts what 1 after storing the callback in callbackMap
 * under AppBinderManager.lock, send posts what 3 with the package and JSON in a Bundle, and
 * unregister posts what 2 with the package name as the message object. A return of 0 means only
 * that the message was posted, and -1 means the call was refused.
 */
package com.hihonor.handoff.service;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;
import com.hihonor.android.magicx.connect.handoff.IHandoffInterface;

import unnamed.AppAuthManager;
import unnamed.AppBinderManager;
import unnamed.HandoffLifeManager;
import unnamed.HandoffUtils;
import unnamed.StringUtils;

public class HandoffServiceBinder extends IHandoffInterface.Stub {
    private static final String TAG = "HandoffServiceBinder";
    private static final int RESULT_ERR = -1;
    private static final int RESULT_OK = 0;

    private Context mContext;

    public HandoffServiceBinder(Context context) {
        mContext = context;
    }

    @Override
    public int handoffSend(String packageName, String jsonPara) {
        StringUtils.logConcat("handoffSend: packageName = ", packageName, TAG);
        // While HandoffLifeManager.initialized is true, the log marks the process as finishing,
        // and the call is refused.
        if (HandoffLifeManager.getInstance(mContext).initialized) {
            HandoffUtils.logHandoverWarn(TAG, "handoffSend: isFinishingProcess.");
            return RESULT_ERR;
        }
        // The caller check comes before the empty-argument check here, while register checks for
        // empty arguments first.
        if (!AppAuthManager.isRealCaller(mContext, packageName)) {
            HandoffUtils.logHandoverError(TAG, "handoffSend: " + packageName + " is not real caller.");
            return RESULT_ERR;
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(jsonPara)) {
            StringUtils.logConcat("handoffSend: ", packageName,
                    " jsonPara is null.", TAG);
            return RESULT_ERR;
        }
        AppBinderManager appBinderManager = AppBinderManager.getInstance();
        // Only the first binder that runs while AppBinderManager has no context sets it; later
        // binders leave it unchanged.
        if (appBinderManager.context == null && mContext != null) {
            appBinderManager.context = mContext;
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("pkgName", packageName);
        bundle.putString("jsonPara", jsonPara);
        message.what = 3;
        message.setData(bundle);
        // The message is handled later on the handler's thread, so a 0 result does not report
        // whether that handling succeeds.
        appBinderManager.handler.sendMessage(message);
        HandoffUtils.logHandoverInfo(TAG, "handoffSend: binder return.");
        return RESULT_OK;

    }

    @Override
    public String getFileUriReceiverName() {
        return "com.hihonor.handoff.common.handoffSend.HandoffUriReceiver";
    }

    @Override
    public int getHandoffServiceVersionLevel() {
        // The level is always 1; the pid-to-package lookup is used only in the log line.
        int versionLevel = 1;
        HandoffUtils.logHandoverInfo(TAG, "getHandoverServiceVersionLevel: "
                + ActivityManagerEx.getPackageNameForPid(Binder.getCallingPid())
                + " versionLevel:" + versionLevel);
        return versionLevel;
    }

    @Override
    public int registerHandoffService(String packageName, final IHandoffCallback cb,
            final String sdkVersion) {
        StringUtils.logConcat("registerHandoffService: packageName = ", packageName, TAG);
        if (HandoffLifeManager.getInstance(mContext).initialized) {
            HandoffUtils.logHandoverWarn(TAG, "registerHandoffService: isFinishingProcess.");
            return RESULT_ERR;
        }
        if (TextUtils.isEmpty(packageName) || cb == null) {
            HandoffUtils.logHandoverError(TAG, "registerHandoffService: param is null.");
            return RESULT_ERR;
        }
        if (!AppAuthManager.isRealCaller(mContext, packageName)) {
            HandoffUtils.logHandoverError(TAG, "registerHandoffService: " + packageName + " is not real caller.");
            return RESULT_ERR;
        }
        AppBinderManager appBinderManager = AppBinderManager.getInstance();
        if (appBinderManager.context == null && mContext != null) {
            appBinderManager.context = mContext;
        }
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppBinderManager", "putCallback: packageName is null.");
        } else {
            synchronized (AppBinderManager.lock) {
                // put replaces any earlier callback for the same package, so after a re-register
                // only the latest callback is kept.
                appBinderManager.callbackMap.put(packageName, cb);
            }
            StringUtils.logConcat("putCallback: ", packageName, "AppBinderManager");
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("pkgName", packageName);
        bundle.putString("sdkVersion", sdkVersion);
        message.what = 1;
        message.setData(bundle);
        // The callback is stored before this message is posted, so it is already in callbackMap
        // when the handler processes what 1.
        appBinderManager.handler.sendMessage(message);
        HandoffUtils.logHandoverInfo(TAG, "registerHandoffService: binder return.");
        return RESULT_OK;
    }

    @Override
    public int unregisterHandoffService(String packageName) {
        StringUtils.logConcat("unregisterHandoffService: packageName = ", packageName, TAG);

        // Unregister skips the finishing-process check, so it is still accepted while send and
        // register are refused.
        if (!AppAuthManager.isRealCaller(mContext, packageName)) {
            HandoffUtils.logHandoverError(TAG, "unregisterHandoffService: " + packageName + " is not real caller.");
            return RESULT_ERR;
        }
        AppBinderManager appBinderManager = AppBinderManager.getInstance();
        if (appBinderManager.context == null && mContext != null) {
            appBinderManager.context = mContext;
        }
        Handler handler = appBinderManager.handler;
        // The package name is passed as the message object rather than in a Bundle, which differs
        // from what 1 and what 3.
        handler.sendMessage(handler.obtainMessage(2, packageName));
        HandoffUtils.logHandoverInfo(TAG, "unregisterHandoffService: binder return.");
        return RESULT_OK;
    }

}
