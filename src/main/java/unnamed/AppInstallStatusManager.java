/*
 * Tracks one app install that a handoff started and, once the install succeeds, shows a
 * continuation float card for the source device. Status reports for the install go to
 * processFlowerMarketStatus, which updates installState, reports success or failure through
 * HandoffUtils.reportAppInstallEvent and calls unregisterAppInstallReceiver to end tracking.
 * waitAppInstalled also follows package-added broadcasts and arms a 30-minute timeout on a private
 * handler thread. On success notifyYoyo builds a ContinuityMsg from the broadcast remembered for
 * the device and package, and queues a float ball on FloatManager's handler. The shared fields
 * packageName, deviceId, downloadSessionId and marketType are read by all of these steps.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.android.app.GtaPkgNameConstant;

import java.util.Optional;

public final class AppInstallStatusManager {
    /**
     * Each component and permission name is built by appending a fixed suffix to the market
     * package name; the TV_ constants below follow the same pattern with their own suffixes.
     */
    public static final String DOWNLOAD_RECEIVER = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".service.downloadservice.Receiver");
    public static final String DOWNLOAD_SYNC_PERMISSION = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".permission.downloadmanager");
    public static final String INSTALL_RECEIVER = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".service.installerservice.Receiver");
    public static final String PROGRESS_RECEIVER = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".service.downloadservice.progress.Receiver");
    private static final String TAG = "AppInstallStatusManager";
    /**
     * A store download that reports nothing for this long (30 minutes) is given up.
     */
    private static final long DOWNLOAD_TIMEOUT = 1800000L;
    public static final String TV_DOWNLOAD_RECEIVER = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".tv.service.downloadservice.Receiver");
    public static final String TV_DOWNLOAD_SYNC_PERMISSION = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".tv.permission.downloadmanager");
    public static final String TV_INSTALL_RECEIVER = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".service.installerservice.Receiver");
    public static final String TV_PROGRESS_RECEIVER = StringUtils.concat(new StringBuilder(), GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET, ".tv.service.downloadservice.progress.Receiver");
    public static volatile AppInstallStatusManager instance;
    public HandlerThread handlerThread;
    public Context context;
    public String deviceId;
    public String packageName;
    public HandoffEventHandler handler;
    /**
     * Set to 1 by a download report with op 0, 1, 2 or 4, and to 2 by an install report with op 0
     * or 1; every unregisterAppInstallReceiver call puts it back to 0.
     */
    public int installState = 0;
    /**
     * Passed unchanged to each reportAppInstallEvent call; it stays -1 until assigned.
     */
    public int downloadSessionId = -1;
    /**
     * Selects which receiver unregisterAppInstallReceiver removes: 1 or 4 removes
     * flowerMarketReceiver, 2 removes honorMarketReceiver, and any other value removes neither.
     */
    public int marketType = 0;
    /**
     * The three receivers differ only in the type code 0, 1 or 2 passed with the manager;
     * packageAddedReceiver is the one that waitAppInstalled registers.
     */
    public final AppInstallStatusReceiver flowerMarketReceiver = new AppInstallStatusReceiver(this, 0);
    public final AppInstallStatusReceiver honorMarketReceiver = new AppInstallStatusReceiver(this, 1);
    public final AppInstallStatusReceiver packageAddedReceiver;

    public AppInstallStatusManager() {
        this.packageAddedReceiver = new AppInstallStatusReceiver(this, 2);
        // The handler runs on a started HandlerThread of its own, so the delayed what-1 timeout
        // message is handled off the main thread.
        this.handlerThread = new HandlerThread("AppInstallStatusManagerHandlerThread");
        this.handlerThread.start();
        this.handler = new HandoffEventHandler(this, this.handlerThread.getLooper(), 1);
    }

    /**
     * Takes the manager explicitly. Only reports whose pkgName equals the tracked packageName act;
     * all others are only logged, including every report while packageName is null. Example: flag
     * 1 with op 2 reads the installed version, reports result 0 with it, shows the card and ends
     * tracking. Flag 0 with op 3 reports result 1 with an empty version and ends tracking.
     */
    public static void processFlowerMarketStatus(AppInstallStatusManager appInstallStatusManager, Context context, String pkgName, int op, int flag) {
        // An empty name cannot match a tracked package, so it is dropped without logging.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        String currentPackageName = appInstallStatusManager.packageName;
        if (!pkgName.equals(currentPackageName)) {
            HandoffUtils.logHandoverInfo(TAG, StringUtils.newBuilder("processFlowerMarketStatus: app download packageName: ", pkgName, ", mPackageName: ")
                    .append(appInstallStatusManager.packageName).append(", op: ").append(op).append(", flag: ").append(flag).toString());
        } else if (flag == 0) {
            // flag 0 reports download progress, any other flag reports install progress
            if (op == 0 || op == 1 || op == 2 || op == 4) {
                HandoffUtils.logHandoverInfo(TAG, "processFlowerMarketDownload: app download running, op = " + op);
                appInstallStatusManager.installState = 1;
            } else if (op == 3 || op == 5) {
                HandoffUtils.logHandoverWarn(TAG, "processFlowerMarketDownload: app download failed, pkgName:" + appInstallStatusManager.packageName + ", op = " + op);
                String reportPackage = appInstallStatusManager.packageName;
                HandoffUtils.reportAppInstallEvent(appInstallStatusManager.downloadSessionId, 1, 1, reportPackage, "");
                appInstallStatusManager.unregisterAppInstallReceiver(context);
            } else if (op == 6) {
                HandoffUtils.logHandoverInfo(TAG, "processFlowerMarketDownload: app download pause, waiting.");
            } else {
                HandoffUtils.logHandoverWarn(TAG, "processFlowerMarketDownload: Unknown status, op = " + op);
            }
        } else if (op != -1) {
            if (op == 0 || op == 1) {
                HandoffUtils.logHandoverInfo(TAG, "processFlowerMarketInstall: app install running, op = " + op);
                appInstallStatusManager.installState = 2;
            } else if (op != 2) {
                HandoffUtils.logHandoverWarn(TAG, "processFlowerMarketInstall: Unknown status, op = " + op);
            } else {
                // The version is read only after the install succeeds, so the report carries the
                // version now present on this device.
                String appVersion = AppInstallUtils.getAppVersion(context, appInstallStatusManager.packageName);
                HandoffUtils.logHandoverInfo(TAG, "processFlowerMarketInstall: app install success, pkgName: " + appInstallStatusManager.packageName + " version: " + appVersion);
                String reportPackage = appInstallStatusManager.packageName;
                HandoffUtils.reportAppInstallEvent(appInstallStatusManager.downloadSessionId, 0, 1, reportPackage, appVersion);
                // The card is queued before tracking ends; the unregister call then cancels the
                // timeout and resets installState.
                appInstallStatusManager.notifyYoyo(context);
                appInstallStatusManager.unregisterAppInstallReceiver(context);
            }
        } else {
            // A failed install is reported like a failed download: result 1 with an empty version,
            // followed by the end of tracking.
            HandoffUtils.logHandoverWarn(TAG, "processFlowerMarketInstall: app install failed, pkgName: " + appInstallStatusManager.packageName);
            String reportPackage = appInstallStatusManager.packageName;
            HandoffUtils.reportAppInstallEvent(appInstallStatusManager.downloadSessionId, 1, 1, reportPackage, "");
            appInstallStatusManager.unregisterAppInstallReceiver(context);
        }
    }

    /**
     * Works only on the default device. The (deviceId, packageName) pair may map to a different
     * source package. The mapped name is used only to find the remembered broadcast. The new
     * ContinuityMsg keeps the local packageName and copies the device name, title and fold/flip
     * flags from that broadcast. The ball is built, asked through a content provider call to
     * extend its time (5000 under deadLong), and queued with what 1.
     */
    public final void notifyYoyo(Context context) {
        if (!CommonUtils.isDefaultDevice()) {
            HandoffUtils.logHandoverDebug(TAG);
            return;
        }
        String mappedPackageName = ContinuityMapper.getInstance().getMappedSourcePackage(this.deviceId, this.packageName);
        if (TextUtils.isEmpty(mappedPackageName)) {
            mappedPackageName = this.packageName;
        } else {
            HandoffUtils.logHandoverInfo(TAG, "notifyYOYO: " + this.packageName + " map to " + mappedPackageName);
        }
        ContinuityMsg targetBroadcast = BroadcastReceiveManager.getInstance().getTargetBroadcast(this.deviceId, mappedPackageName);
        // Without a remembered broadcast there is no device name or title to show, so nothing is
        // shown.
        if (targetBroadcast == null) {
            HandoffUtils.logHandoverError(TAG, "notifyYOYO: ContinuityMsg is null, no need to notify yoyo");
            return;
        }
        ContinuityMsg continuityMsg = new ContinuityMsg();
        continuityMsg.packageName = this.packageName;
        continuityMsg.nodeId = this.deviceId;
        continuityMsg.deviceName = targetBroadcast.getDeviceName();
        continuityMsg.dataContentTitle = targetBroadcast.getDataContentTitle();
        continuityMsg.foldPhoneFlag = targetBroadcast.foldPhoneFlag;
        continuityMsg.flipPhoneFlag = targetBroadcast.flipPhoneFlag;
        FloatManager floatManager = FloatManager.getInstance(context);
        // Without FloatManager's handler nothing can be queued, so only a warning is logged.
        if (floatManager.handler != null) {
            // Validation repeats the default-device check and also rejects PC cast mode.
            if (!YoyoFloatBallHelper.isContinuityMsgValid(continuityMsg)) {
                HandoffUtils.logHandoverDebug("YOYOFloatManager");
                return;
            }
            Optional buildFloatBall = YoyoFloatBallHelper.buildFloatBall(floatManager.context, continuityMsg);
            if (!buildFloatBall.isPresent()) {
                HandoffUtils.logHandoverError("YOYOFloatManager", "build YOYOFloatBall occur error!");
                return;
            }
            FloatBall floatBall = (FloatBall) buildFloatBall.get();
            Context ballContext = floatBall.context;
            // A null ball context skips only the provider call; the ball is still queued below.
            if (ballContext == null) {
                Log.e("YOYOFloatBall", "float dismiss must rebuild!");
            } else {
                FloatBallConfig floatBallConfig = floatBall.data;
                // Action 4 is set before the business id is read for the continuation call.
                floatBallConfig.action = 4;
                String businessId = floatBallConfig.businessId;
                // The provider call is never made on the main looper; only an error is logged
                // there, and queuing still follows.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Log.e("FloatBallSender", "can`t run in main thread!");
                } else {
                    ContentResolver contentResolver = ballContext.getContentResolver();
                    Bundle bundle = new Bundle();
                    bundle.putLong("deadLong", 5000L);
                    bundle.putString("businessId", businessId);
                    bundle.putString("businessName", "setContinuedTime");
                    contentResolver.call(Uri.parse("content://com.hihonor.assistant.business"), "handleFloatBall", null, bundle);
                }
            }
            Handler handler = floatManager.handler;
            handler.sendMessage(handler.obtainMessage(1, 0, 0, new FloatBallTask(floatBall, continuityMsg)));
            return;
        }
        HandoffUtils.logHandoverWarn("YOYOFloatManager", "handler is null");
    }

    /**
     * Called once a store receiver is registered: also follows the package-added broadcast and arms
     * the download timeout (handler what 1). unregisterAppInstallReceiver undoes both.
     */
    public final void waitAppInstalled(Context context) {
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: data URI, and a filter without that scheme
        // would not match them.
        filter.addDataScheme("package");
        context.registerReceiver(this.packageAddedReceiver, filter, Context.RECEIVER_EXPORTED);
        // Any pending what-1 message is cleared first, so only one timeout is pending and each
        // call restarts the 30 minutes.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, DOWNLOAD_TIMEOUT);
    }

    public final void unregisterAppInstallReceiver(Context context) {
        // State and timeout are reset before the null check, so even a call with a null context
        // stops the tracking.
        this.installState = 0;
        this.handler.removeMessages(1);
        if (context == null) {
            HandoffUtils.logHandoverWarn(TAG, "unregisterAppInstallReceiver: context is null.");
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Each removal has its own try, so one failure does not skip the other and
        // repeated calls are tolerated.
        try {
            context.unregisterReceiver(this.packageAddedReceiver);
        } catch (IllegalArgumentException e) {
            HandoffUtils.logHandoverDebug(TAG);
        }
        try {
            int type = this.marketType;
            if (type == 1 || type == 4) {
                context.unregisterReceiver(this.flowerMarketReceiver);
                HandoffUtils.logHandoverInfo(TAG, "unregisterAppInstallReceiver: isInChina.");
            } else if (type == 2) {
                context.unregisterReceiver(this.honorMarketReceiver);
                HandoffUtils.logHandoverInfo(TAG, "unregisterAppInstallReceiver: isInChina, select honor market.");
            } else {
                HandoffUtils.logHandoverWarn(TAG, "unregisterAppInstallReceiver: isInChina, unknown market type.");
            }
        } catch (IllegalArgumentException e) {
            HandoffUtils.logHandoverError(TAG, "unregisterAppInstallReceiver: catch IllegalArgumentException.");
        }
    }
}
