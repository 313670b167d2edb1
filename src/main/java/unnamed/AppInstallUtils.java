/*
 * Static helpers that ask the package manager whether an app is installed and for its version
 * code, find the install path of preset system apps so their icon and label can be read from the
 * archive, pick an app market type, and start a continuity handoff that ends by sending a request
 * message to the source device. Preset lookups use two parallel lists, package names and app
 * names, matched by index. On TV devices the china lists are used instead, and those lists start
 * empty. isAppVersionAllowed and getPackageInfo both call isAppInstalled first, so a successful
 * lookup queries the package manager twice. Invalid input and failed lookups are logged and return
 * false, null or an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.hihonor.android.app.GtaPkgNameConstant;
import com.hihonor.android.app.HiTrace;
import com.hihonor.android.app.HiTraceId;
import com.hihonor.android.app.PackageManagerEx;
import com.hihonor.handoff.common.MagicLinkDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public abstract class AppInstallUtils {
    /**
     * Parallel to presetAppNames: the package at index i pairs with the app name at the same
     * index, and getSystemAppPresetPath matches that name against the last segment of a scanned
     * install path, so the two lists must keep the same order and length.
     */
    public static final ArrayList presetPackageNames = new ArrayList(Arrays.asList("com.hihonor.notepad", "com.hihonor.email", "com.hihonor.filemanager", "com.hihonor.calendar", "com.hihonor.hnoffice"));
    /**
     * App names matched against the final directory segment of scanned install paths. Example:
     * Email sits at index 1, the same index as its package in presetPackageNames.
     */
    public static final ArrayList presetAppNames = new ArrayList(Arrays.asList("HnNotePad", "Email", "FileManagerClient", "Calendar", "HnOffice"));
    /**
     * TV counterparts of the preset lists. While they are empty, on TV getSystemAppPresetPath sees
     * size 0 and returns an empty string, and isSupportHandoverSystemApp returns false.
     */
    public static final ArrayList chinaPackageNames = new ArrayList();
    public static final ArrayList chinaAppNames = new ArrayList();
    /**
     * Market package built by concatenating the vendor constant between a fixed prefix and a fixed
     * suffix; selectAppMarket checks it only after the fixed literal market package.
     */
    public static final String appMarketPackage = StringUtils.concat(new StringBuilder("com."), GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER, ".appmarket");
    /**
     * TV market package, with the same vendor constant and an extra .tv suffix; selectAppMarket
     * checks it only on TV.
     */
    public static final String tvAppMarketPackage = StringUtils.concat(new StringBuilder("com."), GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER, ".appmarket.tv");

    /**
     * Returns true only when getPackageInfo with flags 0 returns non-null. A NameNotFoundException
     * is caught and counts as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppInstallUtils", "checkAppInstalled: param is null.");
            return false;
        }
        boolean notInstalled = true;
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            HandoffUtils.logHandoverDebug("AppInstallUtils");
        }
        if (packageInfo == null) {
            StringUtils.logConcat("checkAppInstalled: ", packageName, " is not installed:.", "AppInstallUtils");
        }
        if (packageInfo != null) {
            notInstalled = false;
        }
        // notInstalled starts true and is cleared only when package info was found, so its
        // negation is the installed result.
        return !notInstalled;
    }

    /**
     * Passes only when the app is installed, its long version code is at least minVersionCode, and
     * AppAuthManager returns a non-empty allowed start app id string for the package. Example:
     * installed version 120 with minVersionCode 100 passes the version step, while version 90
     * fails it with a warning.
     */
    public static boolean isAppVersionAllowed(Context context, int minVersionCode, String packageName) {
        PackageInfo packageInfo;
        if (context == null || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppInstallUtils", "checkAppVersion: param is null.");
            return false;
        } else if (!isAppInstalled(context, packageName)) {
            return false;
        } else if ((packageInfo = getPackageInfo(context, packageName)) == null) {
            HandoffUtils.logHandoverError("AppInstallUtils", "checkAppVersion: packageInfo is null.");
            return false;
        } else {
            // The int minimum is widened to long for the comparison, so version codes above the
            // int range still compare correctly.
            long longVersionCode = packageInfo.getLongVersionCode();
            if (longVersionCode < minVersionCode) {
                HandoffUtils.logHandoverWarn("AppInstallUtils", "checkAppVersion fail, " + packageName + " VersionCode:" + longVersionCode + "request minVersioncode: " + minVersionCode);
                return false;
            } else if (!TextUtils.isEmpty(AppAuthManager.getInstance(context).getAllowStartAppIds(packageName))) {
                return true;
            } else {
                HandoffUtils.logHandoverWarn("AppInstallUtils", "checkAppVersion: allow Start AppIds is empty.");
                return false;
            }
        }
    }

    /**
     * Prefers the icon cached in MultiTypeHolder's AppBaseInfo. Only when that entry is absent or
     * its icon is empty does it fall back to the iconContent from HandoffUtils.getAppInfo. Returns
     * an empty string when neither source has an icon.
     */
    public static String getAppIcon(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverInfo("AppInstallUtils", "getAppIconFromLocalCache: param is null. ");
            return "";
        }
        String icon = "";
        Optional appBaseInfo = MultiTypeHolder.getInstance().getAppBaseInfo(packageName);
        if (appBaseInfo.isPresent()) {
            icon = ((AppBaseInfo) appBaseInfo.get()).iconInfo;
        }
        if (TextUtils.isEmpty(icon)) {
            AppInfoMsg localAppInfo = HandoffUtils.getAppInfo(context, packageName);
            if (localAppInfo != null) {
                icon = localAppInfo.iconContent;
            }
        }
        return icon;
    }

    /**
     * Returns the long version code as a decimal string, for example 120 gives "120". Bad input or
     * a missing package gives an empty string.
     */
    public static String getAppVersion(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppInstallUtils", "getAppVersion: param is null.");
            return "";
        }
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo == null) {
            HandoffUtils.logHandoverError("AppInstallUtils", "getAppVersion: packageInfo is null.");
            return "";
        }
        return String.valueOf(packageInfo.getLongVersionCode());
    }

    /**
     * Runs isAppInstalled first and then queries again with flags 0. Null covers bad input, a
     * package that is not installed, a null package manager, or a NameNotFoundException.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppInstallUtils", "getPackageInfo: param is null.");
            return null;
        } else if (!isAppInstalled(context, packageName)) {
            return null;
        } else {
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException unused) {
                HandoffUtils.logHandoverError("AppInstallUtils", "getPackageInfo: catch NameNotFoundException.");
            }
            return packageInfo;
        }
    }

    /**
     * Reads the icon from the preset install path, not from the installed package. It parses the
     * archive at that path with flags 1, loads its icon, converts the drawable to a Bitmap and
     * then to a string through CommonUtils. A null at any step, or a RuntimeException, yields an
     * empty string.
     */
    public static String getPresetAppIcon(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            String systemAppPresetPath = getSystemAppPresetPath(packageName);
            if (TextUtils.isEmpty(systemAppPresetPath)) {
                HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppIcon: can not get preset path of " + packageName);
                return "";
            }
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(systemAppPresetPath, 1);
                if (packageArchiveInfo == null || packageArchiveInfo.applicationInfo == null) {
                    HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppIcon: packageInfo is null.");
                    return "";
                }
                Drawable appIcon = packageArchiveInfo.applicationInfo.loadIcon(packageManager);
                if (appIcon == null) {
                    HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppIcon: appIcon is null.");
                    return "";
                }
                Bitmap drawableToBitmap = CommonUtils.drawableToBitmap(appIcon);
                if (drawableToBitmap == null) {
                    HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppIcon: bitmap is null.");
                    return "";
                }
                return CommonUtils.bitmapToString(drawableToBitmap);
            } catch (RuntimeException unused) {
                HandoffUtils.logHandoverError("AppInstallUtils", "getPresetAppIcon: catch RuntimeException.");
                return "";
            }
        } else {
            HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppIcon: param is null.");
            return "";
        }
    }

    /**
     * Same archive lookup as getPresetAppIcon, but returns the application label as a string, with
     * the same empty-string results on failure.
     */
    public static String getPresetAppName(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            String systemAppPresetPath = getSystemAppPresetPath(packageName);
            if (TextUtils.isEmpty(systemAppPresetPath)) {
                HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppName: can not get preset path of " + packageName);
                return "";
            }
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(systemAppPresetPath, 1);
                if (packageArchiveInfo == null || packageArchiveInfo.applicationInfo == null) {
                    HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppName: packageInfo is null.");
                    return "";
                }
                String appName = packageArchiveInfo.applicationInfo.loadLabel(packageManager).toString();
                HandoffUtils.logHandoverInfo("AppInstallUtils", "getPresetAppName: the name of " + packageName + " is " + appName);
                return appName;
            } catch (RuntimeException unused) {
                HandoffUtils.logHandoverError("AppInstallUtils", "getPresetAppName: catch RuntimeException.");
                return "";
            }
        } else {
            HandoffUtils.logHandoverWarn("AppInstallUtils", "getPresetAppName: param is null.");
            return "";
        }
    }

    /**
     * Maps a package name to its preset install path. It finds the package's index in the package
     * list, takes the app name at that index, then scans PackageManagerEx.getScanInstallList for a
     * path whose last '/' segment equals that name. Example: com.hihonor.email is at index 1,
     * which gives app name Email, so the first scanned path ending in /Email is returned.
     */
    public static String getSystemAppPresetPath(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppInstallUtils", "getSystemAppPresetPath: pkgName is null.");
            return "";
        }
        // The size comes from the app-name list, so the index check below also rejects packages
        // that sit beyond the end of a shorter name list.
        int size = CommonUtils.isTv() ? chinaAppNames.size() : presetAppNames.size();
        if (size <= 0) {
            HandoffUtils.logHandoverWarn("AppInstallUtils", "getSystemAppPresetPath: maxAppCount = " + size);
            return "";
        }
        int indexOf = CommonUtils.isTv() ? chinaPackageNames.indexOf(packageName) : presetPackageNames.indexOf(packageName);
        // indexOf returns -1 when the package is not in the list, which this range check also
        // rejects.
        if (indexOf < 0 || indexOf > size - 1) {
            HandoffUtils.logHandoverWarn("AppInstallUtils", "getSystemAppPresetPath: index = " + indexOf);
            return "";
        }
        String appName = CommonUtils.isTv() ? (String) chinaAppNames.get(indexOf) : (String) presetAppNames.get(indexOf);
        if (TextUtils.isEmpty(appName)) {
            HandoffUtils.logHandoverError("AppInstallUtils", "getRestoreAppInstallPath: param is null.");
        } else {
            List<String> scanInstallList = PackageManagerEx.getScanInstallList();
            if (scanInstallList != null && scanInstallList.size() > 0) {
                // The preset path is the scanned install path whose last segment is the app name.
                for (String installPath : scanInstallList) {
                    if (!TextUtils.isEmpty(installPath)) {
                        // String.split drops trailing empty strings, so a path with a trailing
                        // slash still yields its last named segment.
                        List pathParts = Arrays.asList(installPath.split("/"));
                        String lastPart = (String) pathParts.get(pathParts.size() - 1);
                        if (!TextUtils.isEmpty(lastPart) && lastPart.equals(appName)) {
                            return installPath;
                        }
                    }
                }
                HandoffUtils.logHandoverWarn("AppInstallUtils", "getRestoreAppInstallPath: can not getScanInstallList of " + appName);
            } else {
                HandoffUtils.logHandoverWarn("AppInstallUtils", "getRestoreAppInstallPath: getScanInstallList is empty.");
            }
        }
        // Reached when the app name is empty, the scan list is null or empty, or no scanned path
        // ends in the app name.
        return "";
    }

    /**
     * A package counts as supported when it is in the preset package list, or in the china list on
     * TV.
     */
    public static boolean isSupportHandoverSystemApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("AppInstallUtils", "isSupportHandoverSystemApp: param is null.");
            return false;
        }
        return CommonUtils.isTv() ? chinaPackageNames.contains(packageName) : presetPackageNames.contains(packageName);
    }

    /**
     * Returns a market type code. On TV it is 4 if the TV market package is installed, otherwise
     * 0. Elsewhere it is 2 if the fixed literal market package is installed, else 1 if
     * appMarketPackage is installed, else 0. A null context also yields 0.
     */
    public static int selectAppMarket(Context context) {
        if (context == null) {
            HandoffUtils.logHandoverError("AppInstallUtils", "selectAppMarket: context is null, isInChina: true");
            return 0;
        } else if (CommonUtils.isTv()) {
            int marketType = isAppInstalled(context, tvAppMarketPackage) ? 4 : 0;
            HandoffUtils.logHandoverInfo("AppInstallUtils", "selectAppMarket: isChinaTv, marketType: " + marketType);
            return marketType;
        } else {
            // In this nested ternary the literal package is checked first, so it yields 2 even
            // when appMarketPackage is also installed.
            int marketType = !isAppInstalled(context, "com.hihonor.appmarket") ? isAppInstalled(context, appMarketPackage) ? 1 : 0 : 2;
            HandoffUtils.logHandoverInfo("AppInstallUtils", "selectAppMarket: isInChina, marketType: " + marketType + ", isGmsVersion: false");
            return marketType;
        }
    }

    /**
     * Launches the handoff activity, removes the launcher contact and the tip for this package and
     * node, resolves the source package through ContinuityMapper, then sends a CONTINUITY_REQUEST
     * message as JSON to nodeId. A failed launch is only logged, and the later steps still run.
     * ret stays -1 unless a message is actually sent.
     */
    public static void startLaunchActivity(Context context, String packageName, String nodeId) {
        if (HandoffUtils.startHandoffLaunchActivity(context, packageName, nodeId) != 0) {
            HandoffUtils.logHandoverWarn("AppInstallUtils", "startLaunchActivity: startHandoffLaunchActivity Failed.");
        }
        LauncherContactManager.getInstance(context).handleRemoveContact(new AppProperty(packageName, nodeId));
        YoyoCardManager.getInstance(context).notifyRemoveTips(packageName, nodeId);
        // Mapping happens after the contact and tip removal, so those two steps use the original
        // package name, while the broadcast lookup and the request use the mapped one.
        String mappedPackage = ContinuityMapper.getInstance().getMappedSourcePackage(nodeId, packageName);
        if (!TextUtils.isEmpty(mappedPackage)) {
            HandoffUtils.logHandoverInfo("AppInstallUtils", "startLaunchActivity: " + packageName + " map to " + mappedPackage);
            packageName = mappedPackage;
        }
        ContinuityMsg targetBroadcast = BroadcastReceiveManager.getInstance().getTargetBroadcast(nodeId, packageName);
        // Uses the srcPid of the matching broadcast, or 0 when there is none; with 0 the pid is
        // left out of the request and out of the logs.
        int processId = targetBroadcast != null ? targetBroadcast.srcPid : 0;
        BroadcastReceiveManager.getInstance().clearBroadcastInfoExceptDevApp(nodeId, packageName);
        HandoffSendDelegate handoffSendDelegate = HandoffSendDelegate.getInstance(context);
        int ret = -1;
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverError("HandoffSendDelegate", "sendRequestToSource: param is null.");
        } else {
            TraceContext traceContext = TraceContext.getInstance();
            String traceInfo = "ContinuityTrace-SendRequest";
            if (TextUtils.isEmpty("ContinuityTrace-SendRequest")) {
                traceInfo = "ContinuityTrace-Default";
            }
            // The new trace id is set as current through HiTrace.setId and also passed, with the
            // node id, to the started TraceSendTask.
            HiTraceId traceId = traceContext.createTraceId();
            HiTrace.setId(traceId);
            HandoffUtils.logHandoverInfo("HiTraceManager", "sendTraceInfo: targetNodeId: " + HandoffUtils.anonymize(nodeId) + ", traceInfo: " + traceInfo);
            new TraceSendTask(nodeId, traceId, traceInfo).start();
            // The sink package is the name mapped for this node when one exists, otherwise the
            // source package itself.
            String sinkPkgName = ContinuityMapper.getInstance().getMappedPackageName(nodeId, packageName);
            if (TextUtils.isEmpty(sinkPkgName)) {
                sinkPkgName = packageName;
            }
            // Builds the continuity request carrying this device's name and node id.
            ContinuityMsg createContinuityRequestMsg;
            if (TextUtils.isEmpty(packageName)) {
                HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createContinuityRequestMsg: packageName is null.");
                createContinuityRequestMsg = null;
            } else {
                createContinuityRequestMsg = new ContinuityMsg();
                createContinuityRequestMsg.msgType = "CONTINUITY_REQUEST";
                createContinuityRequestMsg.packageName = packageName;
                Context delegateContext = handoffSendDelegate.context;
                String localDeviceName = MagicLinkDelegate.getInstance(delegateContext).getLocalDeviceName();
                // A missing local device name or local node id drops the message, so nothing is
                // sent and ret stays -1.
                if (TextUtils.isEmpty(localDeviceName)) {
                    HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createContinuityRequestMsg: can not get local device name.");
                    createContinuityRequestMsg = null;
                } else {
                    createContinuityRequestMsg.deviceName = localDeviceName;
                    String localNodeId = MagicLinkDelegate.getInstance(delegateContext).getLocalNodeId();
                    if (!TextUtils.isEmpty(localNodeId)) {
                        createContinuityRequestMsg.nodeId = localNodeId;
                        // srcPid stays unset when no broadcast pid was found.
                        if (processId != 0) {
                            createContinuityRequestMsg.srcPid = processId;
                        }
                        // applySinkPackage receives the delegate's context, the message and the
                        // resolved sink package name.
                        HandoffUtils.applySinkPackage(delegateContext, createContinuityRequestMsg, sinkPkgName);
                        HandoffUtils.logHandoverInfo("HandoffDataProcessHelper", "createContinuityRequestMsg: srcPkgName:" + packageName + " sinkPkgName:" + sinkPkgName + (processId == 0 ? "" : StringUtils.concat(", processId:", processId)));
                    } else {
                        HandoffUtils.logHandoverError("HandoffDataProcessHelper", "createContinuityRequestMsg: Cannot get Local NodeId");
                        createContinuityRequestMsg = null;
                    }
                }
            }
            if (createContinuityRequestMsg != null) {
                HandoffUtils.logHandoverInfo("HandoffSendDelegate", "sendRequestToSource:" + HandoffUtils.anonymize(nodeId) + ", sinkPkgName:" + sinkPkgName + ", srcPkgName:" + packageName + (processId == 0 ? "" : StringUtils.concat(", processId:", processId)));
                // ret takes the result of sendStringToTarget and is reported in the final log.
                ret = handoffSendDelegate.sendStringToTarget(nodeId, createContinuityRequestMsg.toJsonObject().toString(), true);
            } else {
                HandoffUtils.logHandoverError("HandoffSendDelegate", "sendRequestToSource: createContinuityRequestMsg Error.");
            }
        }
        // The final log masks the device name and anonymizes the node id. It runs even when
        // sending was skipped, in which case it reports ret = -1.
        String deviceName = OnlineDeviceManager.getInstance().getDeviceName(nodeId);
        HandoffUtils.logHandoverInfo("AppInstallUtils", StringUtils.newBuilder("Request ", packageName, " Continuity to Source:") + CommonUtils.maskString(deviceName) + ", NodeId:" + HandoffUtils.anonymize(nodeId) + (processId != 0 ? StringUtils.concat(", processId:", processId) : "") + ", ret = " + ret);
    }
}
