/*
 * Asks the launcher, through its settings content provider, to show or remove a tip for an app
 * that runs on a remote device. notifyShowContact validates a NotifyInfo, resolves the app's name
 * and icon, builds a Bundle, reports the show, and calls "showHandoffTips". A success is recorded
 * in lastShowMessage, lastShowTime and showDelay under BOX_LOCK. The tip can be removed in three
 * ways: handleRemoveContact removes it only when the request matches the last shown tip,
 * onDeviceOffline removes it when that tip's source device goes away, and
 * notifyRemoveTipsWithoutCheck removes it unconditionally. All three call "removeHandoffTips".
 * When the app's name and icon must come from the source device, the message waits in
 * pendingMessage. One shared instance comes from getInstance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.handoff.common.MagicLinkDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Optional;

public final class LauncherContactManager {
    /**
     * BOX_LOCK is held here for every read or write of lastShowMessage, for the writes of
     * lastShowTime and showDelay after a successful show, and during onDeviceOffline.
     */
    public static final Object BOX_LOCK = new Object();
    /**
     * notifyShowContact and handleRemoveContact hold PENDING_LOCK while they write pendingMessage.
     * fetchAppInfo writes pendingMessage without taking it itself.
     */
    public static final Object PENDING_LOCK = new Object();
    /**
     * Created lazily by getInstance. Every later call returns this same instance, so only the
     * first caller's context is kept.
     */
    public static LauncherContactManager sInstance;
    public final Context context;
    public final DeferredTask messageHandler;
    /**
     * In milliseconds. It starts at 120000 and becomes 144000 only after a successful show whose
     * delayTime is exactly 144000.
     */
    public long showDelay;
    /**
     * Holds the message from the most recent show that the launcher answered with resultCode 0.
     * handleRemoveContact sets it back to null.
     */
    public NotifyInfo lastShowMessage;
    /**
     * Holds a message whose app info was requested from its source device. It is set back to null
     * once the info is found locally, the app is installed, or a remove succeeds.
     */
    public NotifyInfo pendingMessage;
    /**
     * This value is copied into each show-tips report.
     */
    public int notifyType = 0;
    /**
     * When true, the next valid show for an app that is not installed skips the app-info lookup,
     * and the flag resets to false.
     */
    public boolean ignoreNextShow;
    public long lastShowTime;
    public LauncherContactManager(Context context) {
        this.ignoreNextShow = false;
        this.showDelay = 120000L;
        this.messageHandler = new DeferredTask(0, this);
        this.context = context;
    }
    /**
     * getInstance
     *
     * @param context Context
     * @return LauncherContactManager
     */
    public static synchronized LauncherContactManager getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (sInstance == null) {
            sInstance = new LauncherContactManager(context);
        }
        return sInstance;
    }
    /**
     * Stores the app's base64 icon and label in MultiTypeHolder, keyed by package name. A failed
     * add is only logged, and the caller is not told.
     */
    public final void cacheAppInfo(String packageName) {
        AppBaseInfo appBaseInfo = new AppBaseInfo();
        final String appIconBase64 = CommonUtils.getAppIconBase64(this.context, packageName);
        appBaseInfo.iconInfo = appIconBase64;
        final String applicationName = CommonUtils.getApplicationName(this.context, packageName);
        appBaseInfo.appName = applicationName;
        final boolean addAppBaseInfo = MultiTypeHolder.getInstance().addAppBaseInfo(packageName, appBaseInfo);
        if (addAppBaseInfo) {
            HandoffUtils.logHandoverInfo("LauncherContactManager",
                    "add package: " + packageName + " app base info cache success!");
        } else {
            StringUtils.logConcat("add package: ", packageName, " app base info cache failed!",
                    "LauncherContactManager");
        }
    }

    /**
     * Looks up name and icon for an app that is not installed, in this order: the in-memory cache,
     * then the preset values, then a request to the source device. It returns true only when the
     * name and icon were copied into the message, so the tip can be shown now.
     */
    public final boolean fetchAppInfo(NotifyInfo mNotifyShowLauncherMsg) {
        Optional<AppBaseInfo> inMemOpt =
                MultiTypeHolder.getInstance().getAppBaseInfo(mNotifyShowLauncherMsg.packageName);
        if (inMemOpt.isPresent()) {
            this.pendingMessage = null;
            HandoffUtils.logHandoverInfo("LauncherContactManager",
                    "package " + mNotifyShowLauncherMsg.packageName + " not install, but can get from cache");
            mNotifyShowLauncherMsg.appName = inMemOpt.get().appName;
            mNotifyShowLauncherMsg.appIconBase64 = inMemOpt.get().iconInfo;
            return true;
        }
        String presetName = AppInstallUtils.getPresetAppName(this.context, mNotifyShowLauncherMsg.packageName);
        String presetIcon = AppInstallUtils.getPresetAppIcon(this.context, mNotifyShowLauncherMsg.packageName);
        // Both the preset name and the preset icon are needed. If either is empty, the app info is
        // requested from the source device instead.
        if (TextUtils.isEmpty(presetName) || TextUtils.isEmpty(presetIcon)) {
            HandoffUtils.logHandoverDebug("LauncherContactManager");
            HandoffSendDelegate sendDelegate = HandoffSendDelegate.getInstance(this.context);
            String srcNodeId = mNotifyShowLauncherMsg.srcDeviceId;
            String requestPackageName = mNotifyShowLauncherMsg.packageName;
            int sendResult;
            // Without a source node id no request can be addressed, so the send counts as failed
            // (-1).
            if (TextUtils.isEmpty(srcNodeId)) {
                HandoffUtils.logHandoverError("HandoffSendDelegate", "sendAppIconRequest: srcNodeId is null.");
                sendResult = -1;
            } else {
                ContinuityMsg requestMessage = null;
                Context delegateContext = sendDelegate.context;
                if (!TextUtils.isEmpty(requestPackageName) && !TextUtils.isEmpty(srcNodeId)) {
                    ContinuityMsg message = new ContinuityMsg();
                    message.msgType = "APP_ICON_REQUEST";
                    String mappedPackageName =
                            ContinuityMapper.getInstance().getMappedSourcePackage(srcNodeId, requestPackageName);
                    // When the source package is mapped to a different name, both names are sent
                    // joined by "##". For example, request "com.a" mapped to "com.b" gives
                    // "com.a##com.b". An empty mapping, or one equal to the request, sends the
                    // plain name.
                    if (!TextUtils.isEmpty(mappedPackageName) && !requestPackageName.equals(mappedPackageName)) {
                        HandoffUtils.logHandoverDebug("HandoffDataProcessHelper");
                        message.packageName = requestPackageName + "##" + mappedPackageName;
                    } else {
                        message.packageName = requestPackageName;
                    }
                    String localNodeId = MagicLinkDelegate.getInstance(delegateContext).getLocalNodeId();
                    // The request needs the local node id as its sender. Without it,
                    // requestMessage stays null and the send fails.
                    if (TextUtils.isEmpty(localNodeId)) {
                        HandoffUtils.logHandoverError("HandoffDataProcessHelper",
                                "createAppIconRequestMsg: Cannot get Local NodeId");
                    } else {
                        message.nodeId = localNodeId;
                        requestMessage = message;
                    }
                } else {
                    HandoffUtils.logHandoverError("HandoffDataProcessHelper",
                            "createAppIconRequestMsg: param is null.");
                }
                if (requestMessage != null) {
                    // The JSON message goes out on a new SendThread, and this method does not wait
                    // for it. A result of 0 only means the thread was started.
                    new SendThread(delegateContext, srcNodeId, requestMessage.toJsonObject().toString(), true)
                            .start();
                    sendResult = 0;
                } else {
                    HandoffUtils.logHandoverError("HandoffSendDelegate",
                            "sendAppIconRequest: createAppIconRequestMsg Error.");
                    sendResult = -1;
                }
            }
            if (sendResult == 0) {
                HandoffUtils.logHandoverInfo("LauncherContactManager",
                        " send request packageName " + mNotifyShowLauncherMsg.packageName + " appInfo success!");
                // The message is kept so it can be shown once the requested app info arrives.
                this.pendingMessage = mNotifyShowLauncherMsg;
            } else {
                HandoffUtils.logHandoverError("LauncherContactManager",
                        " send request packageName " + mNotifyShowLauncherMsg.packageName + " appInfo error!");
            }
            // The method returns false even after a successful request, because the name and icon
            // are not available yet.
            return false;
        }
        this.pendingMessage = null;
        HandoffUtils.logHandoverInfo("LauncherContactManager",
                "package " + mNotifyShowLauncherMsg.packageName + " not install, but can get from pms");
        AppBaseInfo appBaseInfo = new AppBaseInfo();
        appBaseInfo.iconInfo = presetIcon;
        appBaseInfo.appName = presetName;
        // The preset values are cached, so the next lookup for this package succeeds from memory.
        MultiTypeHolder.getInstance().addAppBaseInfo(mNotifyShowLauncherMsg.packageName, appBaseInfo);
        mNotifyShowLauncherMsg.appName = presetName;
        mNotifyShowLauncherMsg.appIconBase64 = presetIcon;
        return true;
    }


    /**
     * An AppProperty arrives here with the package in name, the source device in version, and the
     * timestamp in extra. extra must be a non-null Long, or the cast and unboxing into putLong
     * throw.
     */
    public final void handleRemoveContact(AppProperty mNotifyRemoveLauncherMsg) {
        boolean isIllegal = false;
        if (TextUtils.isEmpty((String)mNotifyRemoveLauncherMsg.name)) {
            HandoffUtils.logHandoverError("NotifyLauncherRemoveContactMessage", "mPackageName is empty!");
        } else if (TextUtils.isEmpty((String)mNotifyRemoveLauncherMsg.version)) {
            HandoffUtils.logHandoverError("NotifyLauncherRemoveContactMessage", "mSrcDeviceId is empty!");
        } else {
            // isIllegal ends true only when name and version are both non-empty. A false value
            // stops the method before any call.
            isIllegal = true;
        }
        if (!isIllegal) {
            HandoffUtils.logHandoverError("LauncherContactManager", "NotifyLauncherRemoveContactMessage is illegal, ignore it");
            return;
        }
        // The tip is removed only when both the package and the device match the last shown tip.
        // Any other request is ignored.
        final int isCurrentShowPackage = this.isCurrentShowPackage((String)mNotifyRemoveLauncherMsg.name, (String)mNotifyRemoveLauncherMsg.version);
        if (isCurrentShowPackage == 0) {
            HandoffUtils.logHandoverInfo("LauncherContactManager", "remove package is not launcher current show package, ignore it");
            return;
        }
        final int deviceType = OnlineDeviceManager.getInstance().getDeviceType((String)mNotifyRemoveLauncherMsg.version);
        final Bundle bundle = new Bundle();
        bundle.putString("packageName", (String)mNotifyRemoveLauncherMsg.name);
        bundle.putString("srcDeviceId", (String)mNotifyRemoveLauncherMsg.version);
        bundle.putLong("timestamp", (Long)mNotifyRemoveLauncherMsg.extra);
        HandoffUtils.logHandoverInfo("LauncherContactManager", "start notify launcher remove tips");
        final Bundle call = this.callRemoveTips(bundle);
        // A null or empty result is reported with code 205. ContentResolver.call can return null,
        // and callRemoveTips returns Bundle.EMPTY when there is no context.
        if (call == null || call.isEmpty()) {
            HandoffUtils.logHandoverError("LauncherContactManager", "notify launcher remove tips error, result is null");
            HandoffUtils.reportRemoveTipsError(deviceType, 205, (String) mNotifyRemoveLauncherMsg.name);
            return;
        }
        if (call.containsKey("resultCode")) {
            HandoffUtils.logHandoverInfo("LauncherContactManager", "notify launcher remove tips success! result code is : " + call.getInt("resultCode"));
            HandoffUtils.logHandoverDebug("LauncherContactManager");
            final int int1 = call.getInt("resultCode");
            // A nonzero result code is reported, but the state below is still cleared, because any
            // answer that carries a resultCode ends the current tip.
            if (int1 != 0) {
                HandoffUtils.reportRemoveTipsError(deviceType, int1, (String) mNotifyRemoveLauncherMsg.name);
            }
            // The two fields are cleared under separate locks, one after the other, and the two
            // locks are never held together here.
            synchronized (LauncherContactManager.BOX_LOCK) {
                this.lastShowMessage = null;
            }
            synchronized (PENDING_LOCK) {
                this.pendingMessage = null;
            }
            HandoffUtils.logHandoverDebug("LauncherContactManager");
            return;
        }
        // A non-empty result without a resultCode is treated like a failed call and reported with
        // 205.
        HandoffUtils.logHandoverError("LauncherContactManager", "this should never happen!");
        HandoffUtils.reportRemoveTipsError(deviceType, 205, (String) mNotifyRemoveLauncherMsg.name);
    }

    /**
     * Returns 1 when both values are non-empty and equal the last shown package and source device,
     * and 0 otherwise.
     */
    private int isCurrentShowPackage(final String s, final String s2) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
            synchronized (LauncherContactManager.BOX_LOCK) {
                if (this.lastShowMessage != null && s.equals(this.lastShowMessage.packageName) && s2.equals(this.lastShowMessage.srcDeviceId)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * notifyRemoveTipsWithoutCheck
     *
     * @param packageName String
     * @param sourceNodeId String
     */
    public final void notifyRemoveTipsWithoutCheck(String packageName, String sourceNodeId) {
        // This skips the match against the last shown tip and clears neither lastShowMessage nor
        // pendingMessage. The timestamp is the current time.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(sourceNodeId)) {
            HandoffUtils.logHandoverError("LauncherContactManager", "notifyLauncherRemoveWithoutCheck: param is null.");
            return;
        }
        Long currentTime = System.currentTimeMillis();
        final Bundle bundle = new Bundle();
        bundle.putString("packageName", packageName);
        bundle.putString("srcDeviceId", sourceNodeId);
        bundle.putLong("timestamp", currentTime);
        final Bundle call = this.callRemoveTips(bundle);
        if (call == null || call.isEmpty()) {
            HandoffUtils.logHandoverWarn("LauncherContactManager",
                    "notifyLauncherRemoveWithoutCheck: notify launcher remove tips error, result is null");
            return;
        }
        // The result is only logged, and nothing is reported or cleared.
        if (call.containsKey("resultCode")) {
            final String string1 = "notifyLauncherRemoveWithoutCheck: result code is : " + call.getInt("resultCode");
            HandoffUtils.logHandoverInfo("LauncherContactManager", string1);
        }
        else {
            HandoffUtils.logHandoverWarn("LauncherContactManager", "notifyLauncherRemoveWithoutCheck: result code is empty.");
        }
    }
    /**
     * onDeviceOffline
     *
     * @param srcDeviceId String
     */
    public final void onDeviceOffline(String srcDeviceId) {
        if (TextUtils.isEmpty(srcDeviceId)) {
            HandoffUtils.logHandoverDebug("TAG");
            return;
        }
        // BOX_LOCK stays held through handleRemoveContact. That call takes BOX_LOCK again, which
        // works because Java monitors are reentrant, and it also takes PENDING_LOCK while BOX_LOCK
        // is still held.
        synchronized (LauncherContactManager.BOX_LOCK) {
            NotifyInfo lastShowLauncherMsg = this.lastShowMessage;
            if (lastShowLauncherMsg == null) {
                HandoffUtils.logHandoverInfo("LauncherContactManager", "deviceId " + HandoffUtils.maskNodeId(srcDeviceId)
                        + " is offline! but lastNotifyLauncherShowContactSuccessMessage is empty");
                return;
            }

            String pkgName = lastShowLauncherMsg.packageName;
            String targetDeviceId = lastShowLauncherMsg.srcDeviceId;

            if (TextUtils.isEmpty(targetDeviceId) || TextUtils.isEmpty(pkgName)) {
                HandoffUtils.logHandoverError("LauncherContactManager", "deviceId " + HandoffUtils.maskNodeId(srcDeviceId)
                        + " is offline! but lastNotifyLauncherShowContactSuccessMessage is illegal");
                return;
            }

            // Only the device that sent the last shown tip triggers a removal. The launcher tip is
            // removed first, then the card tip through YoyoCardManager.
            if (srcDeviceId.equals(targetDeviceId)) {
                HandoffUtils.logHandoverInfo("LauncherContactManager", "deviceId " + HandoffUtils.maskNodeId(srcDeviceId)
                        + " is offline! stop show package " + pkgName);
                handleRemoveContact(new AppProperty(pkgName, targetDeviceId));
                YoyoCardManager.getInstance(this.context).notifyRemoveTips(pkgName, targetDeviceId);
            } else {
                HandoffUtils.logHandoverInfo("LauncherContactManager", "deviceId " + HandoffUtils.maskNodeId(srcDeviceId)
                        + " is offline! but last show is not contact of this device");
            }
        }
    }

    /**
     * When the context is missing, Bundle.EMPTY is returned so that callers take their
     * empty-result error path.
     */
    public final Bundle callRemoveTips(Bundle bundle) {
        if (this.context == null) {
            HandoffUtils.logHandoverError("LauncherContactManager", "context is null!");
            return Bundle.EMPTY;
        }
        return this.context.getContentResolver().call(Uri.parse("content://com.hihonor.android.launcher.settings"), "removeHandoffTips", null, bundle);
    }

    
    public final void notifyShowContact(NotifyInfo mNotifyShowLauncherMsg) {
        boolean canShow = false;
        // In PC cast mode no validation runs, and canShow stays false.
        if (!HwPCUtilsEx.isPcCastMode()) {
            // isIllegal ends true only when the message is non-null and passes every check in
            // order: package, device id, device type and device name must be non-empty, and
            // delayTime and timestamp must be non-null and different from
            // CommonUtils.INVALID_VALUE.
            boolean isIllegal = false;
            if (mNotifyShowLauncherMsg != null) {
                if (TextUtils.isEmpty(mNotifyShowLauncherMsg.packageName)) {
                    HandoffUtils.logHandoverError("NotifyLauncherShowContactMessage", 
                            "mPackageName is empty!");
                } else if (TextUtils.isEmpty(mNotifyShowLauncherMsg.srcDeviceId)) {
                    HandoffUtils.logHandoverError("NotifyLauncherShowContactMessage", 
                            "mSrcDeviceId is empty!");
                } else if (TextUtils.isEmpty(mNotifyShowLauncherMsg.srcDeviceType)) {
                    HandoffUtils.logHandoverError("NotifyLauncherShowContactMessage", 
                            "mSrcDeviceType is empty!");
                } else if (TextUtils.isEmpty(mNotifyShowLauncherMsg.srcDeviceName)) {
                    HandoffUtils.logHandoverError("NotifyLauncherShowContactMessage", 
                            "mSrcDeviceName is empty!");
                } else if (mNotifyShowLauncherMsg.delayTime == null || 
                        CommonUtils.INVALID_VALUE.equals(mNotifyShowLauncherMsg.delayTime)) {
                    HandoffUtils.logHandoverError("NotifyLauncherShowContactMessage", 
                            "mDelayTime is null or illegal!");
                } else if (mNotifyShowLauncherMsg.timestamp == null || 
                        CommonUtils.INVALID_VALUE.equals(mNotifyShowLauncherMsg.timestamp)) {
                    HandoffUtils.logHandoverError("NotifyLauncherShowContactMessage", 
                            "mTimestamp is null or illegal!");
                } else {
                    isIllegal = true;
                }
            }
            if (isIllegal) {
                // The decision runs under PENDING_LOCK. An installed app clears pendingMessage and
                // caches its info. Otherwise a set ignoreNextShow is consumed and allows the show.
                // Otherwise fetchAppInfo decides.
                synchronized (PENDING_LOCK) {
                    if (AppInstallUtils.isAppInstalled(this.context, mNotifyShowLauncherMsg.packageName)) {
                        this.pendingMessage = null;
                        HandoffUtils.logHandoverDebug("LauncherContactManager");
                        cacheAppInfo(mNotifyShowLauncherMsg.packageName);
                        canShow = true;
                    } else if (this.ignoreNextShow) {
                        this.ignoreNextShow = false;
                        canShow = true;
                    } else {
                        canShow = fetchAppInfo(mNotifyShowLauncherMsg);
                    }
                }
            } else {
                HandoffUtils.logHandoverInfo("LauncherContactManager", "message is illegal, ignore!");
            }
        } else {
            HandoffUtils.logHandoverDebug("LauncherContactManager");
        }
        if (!canShow) {
            HandoffUtils.logHandoverInfo("LauncherContactManager", "not ready to notifyLauncherShowContact, ignore it");
            return;
        }
        
        String sourceNodeId = mNotifyShowLauncherMsg.srcDeviceId;
        int type = OnlineDeviceManager.getInstance().getDeviceType(sourceNodeId);
        // An empty bundle means the app name or icon could not be resolved. It is reported with
        // code 204 before the launcher is called.
        Bundle bundle = buildShowBundleFromMessage(mNotifyShowLauncherMsg);
        if (bundle == null || bundle.isEmpty()) {
            HandoffUtils.logHandoverError("LauncherContactManager", 
                    "buildShowBundleFromMessage occur some error! ignore this message!");
            HandoffUtils.reportShowTipsError(type, 204, mNotifyShowLauncherMsg.packageName);
            return;
        }
        
        HandoffUtils.logHandoverInfo("LauncherContactManager", "start notify launcher show tips, srcDeviceType:" + mNotifyShowLauncherMsg.srcDeviceType + ", sourceNodeId:" + HandoffUtils.maskNodeId(sourceNodeId));
        String deviceName = OnlineDeviceManager.getInstance().getDeviceName(sourceNodeId);
        String pkgName = mNotifyShowLauncherMsg.packageName;
        int currentNotifyType = this.notifyType;
        String maskedDeviceName = CommonUtils.maskString(deviceName);
        UeShowTipsEntry reportInfo = new UeShowTipsEntry();
        reportInfo.packageName = pkgName;
        reportInfo.srcDeviceType = type;
        reportInfo.localDeviceType = CommonUtils.getDeviceType();
        reportInfo.notifyType = currentNotifyType;
        reportInfo.maskedDeviceName = maskedDeviceName;
        UeBigDataReporter.getInstance();
        // the report is handed to the reporter's handler thread
        Handler reportHandler = UeBigDataReporter.sReportHandler;
        // The report goes to the reporter's handler as message 3. When the handler is null it is
        // initialized instead, and this report is not queued.
        if (reportHandler != null) {
            reportHandler.obtainMessage(3, reportInfo).sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("UeBigDataReporter", "reportShowTips...sReportHandler is null");
            UeBigDataReporter.initReportHandler();
        }
        Bundle callBundle = callLauncherTips(bundle);
        if (callBundle == null || callBundle.isEmpty()) {
            HandoffUtils.logHandoverError("LauncherContactManager", "notify launcher show tips error, result is null");
            HandoffUtils.reportShowTipsError(type, 205, mNotifyShowLauncherMsg.packageName);
            return;
        }
        
        if (callBundle.containsKey("resultCode")) {
            int resultCode = callBundle.getInt("resultCode");
            // Only resultCode 0 records the show. Any other code is reported as an error code, and
            // the earlier lastShowMessage is left as it was.
            if (resultCode == 0) {
                HandoffUtils.logHandoverInfo("LauncherContactManager", "notify launcher show tips success!start update last notify info");
                synchronized (LauncherContactManager.BOX_LOCK) {
                    this.lastShowMessage = mNotifyShowLauncherMsg;
                    this.lastShowTime = System.currentTimeMillis();
                    // For example, a delayTime of 144000 sets showDelay to 144000, while 60000 or
                    // any other value sets it to 120000.
                    if (mNotifyShowLauncherMsg.delayTime.longValue() != 144000L) {
                        this.showDelay = 120000L;
                    } else {
                        this.showDelay = 144000L;
                    }
                }
                HandoffUtils.logHandoverDebug("LauncherContactManager");
                return;
            }
            HandoffUtils.logHandoverWarn("LauncherContactManager", "notify launcher show tips error, result code is : " + resultCode);
            HandoffUtils.reportShowTipsError(type, resultCode, mNotifyShowLauncherMsg.packageName);
        } else {
            // A non-empty result without a resultCode is reported with 205.
            HandoffUtils.logHandoverError("LauncherContactManager", "this should never happen!");
            HandoffUtils.reportShowTipsError(type, 205, mNotifyShowLauncherMsg.packageName);
        }
    }

    /**
     * Builds the launcher's show request. An installed app sends only its package name and the
     * common fields. An app that is not installed also sends appName and the icon as PNG bytes
     * decoded from the base64 string. On any failure it returns Bundle.EMPTY, which the caller
     * reports as 204.
     */
    private Bundle buildShowBundleFromMessage(NotifyInfo mNotifyShowLauncherMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("packageName", mNotifyShowLauncherMsg.packageName);
        if (!AppInstallUtils.isAppInstalled(this.context, mNotifyShowLauncherMsg.packageName)) {
            HandoffUtils.logHandoverInfo("LauncherContactManager",
                    " packageName " + mNotifyShowLauncherMsg.packageName + " not Install");
            // convert base64 to bytearray
            bundle.putString("appName", mNotifyShowLauncherMsg.appName);
            byte[] byteArray = null;
            Bitmap bitmap = CommonUtils.stringToBitmap(mNotifyShowLauncherMsg.appIconBase64);
            if (bitmap == null) {
                HandoffUtils.logHandoverError("CommonUtils", "bitmapToByteArray error!");
            } else {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byteArray = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                } catch (NullPointerException | IllegalArgumentException | IOException e) {
                    HandoffUtils.logHandoverError("CommonUtils", "bitmapToByteArray error!");
                }
            }
            // Without icon bytes the whole request is dropped and not sent without an icon.
            if (byteArray == null) {
                bundle = Bundle.EMPTY;
                return bundle;
            } else {
                bundle.putByteArray("appIcon", byteArray);
            }
        }
        // An empty title falls back first to the message's appName and then to the installed app's
        // label. The chosen title is written back into the message itself.
        if (TextUtils.isEmpty(mNotifyShowLauncherMsg.dataContentTitle)) {
            HandoffUtils.logHandoverInfo("LauncherContactManager", "dataContentTitle is empty, use appName default");
            if (!TextUtils.isEmpty(mNotifyShowLauncherMsg.appName)) {
                mNotifyShowLauncherMsg.dataContentTitle = mNotifyShowLauncherMsg.appName;
            } else {
                final String applicationName = CommonUtils.getApplicationName(this.context, mNotifyShowLauncherMsg.packageName);
                // If no title can be found, the request is dropped.
                if (TextUtils.isEmpty(applicationName)) {
                    HandoffUtils.logHandoverError("LauncherContactManager", "getApplicationNameByPackageName "
                            + mNotifyShowLauncherMsg.packageName + "error, ignore this");
                    bundle = Bundle.EMPTY;
                    return bundle;
                }
                else {
                    mNotifyShowLauncherMsg.dataContentTitle = applicationName;
                }
            }
        }
        bundle.putString("srcDeviceId", mNotifyShowLauncherMsg.srcDeviceId);
        bundle.putString("srcDeviceType", mNotifyShowLauncherMsg.srcDeviceType);
        bundle.putString("srcDeviceName", mNotifyShowLauncherMsg.srcDeviceName);
        // delayTime and timestamp are unboxed here. notifyShowContact has already checked that
        // both are non-null.
        bundle.putLong("delayTime", mNotifyShowLauncherMsg.delayTime);
        bundle.putLong("timestamp", mNotifyShowLauncherMsg.timestamp);
        bundle.putString("dataContentTitle", mNotifyShowLauncherMsg.dataContentTitle);
        return bundle;
    }

    /**
     * Mirrors callRemoveTips, but calls the launcher's "showHandoffTips" method instead.
     */
    private Bundle callLauncherTips(Bundle bundle) {
        if (this.context == null) {
            HandoffUtils.logHandoverError("LauncherContactManager", "context is null!");
            return Bundle.EMPTY;
        }
        return this.context.getContentResolver().call(Uri.parse("content://com.hihonor.android.launcher.settings"), "showHandoffTips", null, bundle);
        
    }
}
