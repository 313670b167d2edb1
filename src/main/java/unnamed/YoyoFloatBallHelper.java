/*
 * Builds the floating card shown for a handed-off app and decides whether a continuity message may
 * show one. buildFloatBall gathers cached app info, a title and subtitle, an app icon, a
 * device-type picture and a launch PendingIntent, and feeds them to a DfxReporter builder. If any
 * piece is missing it returns an empty Optional at that point. isContinuityMsgValid is the gate
 * that AppInstallStatusManager.notifyYoyo runs before it builds.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.handoff.R;

import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;

public abstract class YoyoFloatBallHelper {
    public static Optional buildFloatBall(Context context, ContinuityMsg continuityMsg) {
        Optional appBaseInfoOpt = MultiTypeHolder.getInstance().getAppBaseInfo(continuityMsg.packageName);
        // Without cached base info there is no app name to fall back on, so the build stops here.
        if (!appBaseInfoOpt.isPresent()) {
            HandoffUtils.logHandoverError("AbstractYOYOFloatManager", "cache is empty!");
            return Optional.empty();
        }
        AppBaseInfo appBaseInfo = (AppBaseInfo) appBaseInfoOpt.get();
        HandoffUtils.logHandoverInfo("AbstractYOYOFloatManager", "start buildFloatBallFromHandoffMessage");
        // The title falls back to the cached app name when the message has no content title.
        ArrayList titles = new ArrayList();
        if (TextUtils.isEmpty(continuityMsg.getDataContentTitle())) {
            HandoffUtils.logHandoverDebug("AbstractYOYOFloatManager");
            titles.add(appBaseInfo.appName);
        } else {
            titles.add(continuityMsg.getDataContentTitle());
        }
        ArrayList subtitles = new ArrayList();
        // The subtitle is a fixed prefix followed by the peer device name.
        subtitles.add("来自" + continuityMsg.getDeviceName());
        String packageName = continuityMsg.packageName;
        Optional iconBitMapOpt;
        // Icon sources in order: package manager, preset icon of an uninstalled preset app, local cache
        iconLookup:
        {
            // A null context or an empty package name skips all three icon sources, and the whole
            // build fails.
            if (context == null || TextUtils.isEmpty(packageName)) {
                HandoffUtils.logHandoverError("CommonUtils", "getIconBitMap: param is null.");
                iconBitMapOpt = Optional.empty();
                break iconLookup;
            }
            String pmsIcon = CommonUtils.getAppIconBase64(context, packageName);
            // An icon from the package manager that decodes to null falls through to the next
            // source instead of failing.
            if (!TextUtils.isEmpty(pmsIcon)) {
                HandoffUtils.logHandoverInfo("CommonUtils", "getIconBitMap: get app icon from pms.");
                Bitmap bitmap = CommonUtils.stringToBitmap(pmsIcon);
                if (bitmap != null) {
                    iconBitMapOpt = Optional.of(bitmap);
                    break iconLookup;
                }
            }
            // The preset icon is tried only for a package that is not installed here and that
            // isSupportHandoverSystemApp accepts.
            if (!AppInstallUtils.isAppInstalled(context, packageName) && AppInstallUtils.isSupportHandoverSystemApp(packageName)) {
                String presetIcon = AppInstallUtils.getPresetAppIcon(context, packageName);
                if (!TextUtils.isEmpty(presetIcon)) {
                    HandoffUtils.logHandoverInfo("CommonUtils", "getIconBitMap: get preset app icon from pms.");
                    Bitmap bitmap = CommonUtils.stringToBitmap(presetIcon);
                    if (bitmap != null) {
                        iconBitMapOpt = Optional.of(bitmap);
                        break iconLookup;
                    }
                }
            }
            HandoffUtils.logHandoverWarn("CommonUtils", "getIconBitMap: get app icon from pms error!");
            // The local cache is the last source; empty text or a string that will not decode ends
            // in an empty Optional.
            String cachedIcon = AppInstallUtils.getAppIcon(context, packageName);
            if (TextUtils.isEmpty(cachedIcon)) {
                HandoffUtils.logHandoverError("CommonUtils", "getIconBitMap: get app icon from cache error!");
                iconBitMapOpt = Optional.empty();
            } else {
                Bitmap bitmap = CommonUtils.stringToBitmap(cachedIcon);
                if (bitmap == null) {
                    HandoffUtils.logHandoverError("CommonUtils", "getIconBitMap: stringToBitmap error!");
                    iconBitMapOpt = Optional.empty();
                } else {
                    iconBitMapOpt = Optional.of(bitmap);
                }
            }
        }
        if (!iconBitMapOpt.isPresent()) {
            HandoffUtils.logHandoverError("AbstractYOYOFloatManager", "get icon bitmap occur error!");
            return Optional.empty();
        }
        // The device type picks the picture: 0 pc, 1 phone, 2 pad, 3 smartscreen, and any other
        // value the phone picture. For type 1, flipPhoneFlag is checked only when foldPhoneFlag is
        // set; for example, fold true and flip false gives the fold-phone drawable.
        int deviceType = OnlineDeviceManager.getInstance().getDeviceType(continuityMsg.nodeId);
        Optional topOpt;
        if (deviceType == 0) {
            topOpt = CommonUtils.getBitmapFromDrawableId(context, R.drawable.yoyocard_device_pc);
        } else if (deviceType == 1) {
            if (!continuityMsg.foldPhoneFlag) {
                topOpt = CommonUtils.getBitmapFromDrawableId(context, R.drawable.yoyocard_device_phone);
            } else if (continuityMsg.flipPhoneFlag) {
                HandoffUtils.logHandoverInfo("AbstractYOYOFloatManager", "getTopBitmap: peer is flip phone, nodeId: " + HandoffUtils.anonymize(continuityMsg.nodeId));
                topOpt = CommonUtils.getBitmapFromDrawableId(context, R.drawable.yoyocard_device_flip_phone);
            } else {
                topOpt = CommonUtils.getBitmapFromDrawableId(context, R.drawable.yoyocard_device_fold_phone);
            }
        } else if (deviceType == 2) {
            topOpt = CommonUtils.getBitmapFromDrawableId(context, R.drawable.yoyocard_device_pad);
        } else if (deviceType == 3) {
            topOpt = CommonUtils.getBitmapFromDrawableId(context, R.drawable.yoyocard_device_smartscreen);
        } else {
            HandoffUtils.logHandoverWarn("AbstractYOYOFloatManager", "getTopBitmap: unknown device type, use phone default");
            topOpt = CommonUtils.getBitmapFromDrawableId(context, R.drawable.yoyocard_device_phone);
        }
        if (!topOpt.isPresent()) {
            HandoffUtils.logHandoverError("AbstractYOYOFloatManager", "get top bitmap occur error!");
            return Optional.empty();
        }
        ActivityOptions options = ActivityOptions.makeBasic();
        // The creator background-start mode is set only on API 34 and later, where that
        // ActivityOptions method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            options.setPendingIntentCreatorBackgroundActivityStartMode(1);
        }
        // A random request code keeps each ball's PendingIntent distinct. PendingIntents that
        // differ only in extras count as the same, so a repeated code could return an earlier one
        // that carries old launchInfo.
        int requestCode = UUID.randomUUID().hashCode();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.hihonor.handoff", "com.hihonor.handoff.ui.HandoffLaunchAppActivity"));
        Bundle launchExtras = new Bundle();
        launchExtras.putString("packageName", continuityMsg.packageName);
        launchExtras.putString("srcDeviceId", continuityMsg.nodeId);
        launchExtras.putInt("triggerType", 3);
        intent.putExtra("launchInfo", launchExtras);
        // FLAG_IMMUTABLE fixes the launch extras once the PendingIntent is created.
        Optional pendingIntentOpt = Optional.ofNullable(PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE, options.toBundle()));
        if (!pendingIntentOpt.isPresent()) {
            HandoffUtils.logHandoverError("AbstractYOYOFloatManager", "build pending intent  occur error!");
            return Optional.empty();
        }
        DfxReporter reporter = new DfxReporter();
        reporter.setHandoffBusiness();
        // Hashing the node id, package and current time gives a business id that differs between
        // builds made in different milliseconds, even for the same app and device.
        reporter.setBusinessId(CommonUtils.getSha256(continuityMsg.getNodeId() + continuityMsg.getPackageName() + System.currentTimeMillis()));
        reporter.setYoyoBusiness();
        reporter.setTopBitmap((Bitmap) iconBitMapOpt.get());
        reporter.setBottomBitmap((Bitmap) topOpt.get());
        reporter.setTimeout();
        reporter.setTitles(titles);
        reporter.setClickIntent((PendingIntent) pendingIntentOpt.get());
        reporter.setSubtitles(subtitles);
        HandoffUtils.logHandoverInfo("AbstractYOYOFloatManager", "buildFloatBallFromHandoffMessage success");
        // A null result from reporter.build becomes an empty Optional.
        return Optional.ofNullable(reporter.build(context));
    }

    /**
     * The checks run in order: nodeId, device name and packageName must be non-empty, then PC cast
     * mode must be off, then the device must be the default device. The first failed check returns
     * false.
     */
    public static boolean isContinuityMsgValid(ContinuityMsg continuityMsg) {
        boolean isMsgValid = !TextUtils.isEmpty(continuityMsg.nodeId) && !TextUtils.isEmpty(continuityMsg.getDeviceName()) && !TextUtils.isEmpty(continuityMsg.packageName);
        if (!isMsgValid) {
            HandoffUtils.logHandoverError("AbstractYOYOFloatManager", "ContinuityMsg is illegal!");
            return false;
        } else if (HwPCUtilsEx.isPcCastMode()) {
            HandoffUtils.logHandoverInfo("AbstractYOYOFloatManager", "Sink current in Pc Cast Mode, no need to show yoyo float, ignore!");
            return false;
        } else if (!CommonUtils.isDefaultDevice()) {
            HandoffUtils.logHandoverDebug("AbstractYOYOFloatManager");
            return false;
        } else {
            HandoffUtils.logHandoverDebug("AbstractYOYOFloatManager");
            return true;
        }
    }
}
