/*
 * Decides whether an app may take part in handoff by comparing the SHA-256 fingerprint of its
 * signing certificate with expected fingerprints from up to three sources, tried in order: app
 * info from HandoffUtils.getAppInfo, a local certificate list loaded by HandoffCertificateParser,
 * and the KitAssistant service. One shared instance holds the Context and the service connection;
 * init or the first cloud lookup binds that service. Info fetched from the cloud that passes the
 * check is written to SharedPreferences. Registration outcomes go back to the app through its
 * IHandoffCallback, and sink-side checks also read app ids from the package's manifest metadata.
 */
package unnamed;

import static unnamed.HandoffUtils.logHandoverDebug;
import static unnamed.HandoffUtils.logHandoverError;
import static unnamed.HandoffUtils.logHandoverInfo;
import static unnamed.HandoffUtils.logHandoverWarn;
import static unnamed.HandoffUtils.reportAppRegisterFailed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.magicx.connect.handoff.IHandoffCallback;
import com.hihonor.kitassistant.sdk.KitAssistantSDK;
import com.hihonor.kitassistant.service.result.AppInfoEntity;
import com.hihonor.kitassistant.service.result.ResultCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class AppAuthManager {
    private static final String TAG = "AppAuthManager";
    /**
     * Manifest meta-data keys. The two allow-start keys are read by getAllowStartAppIds, the
     * handover one first; the two client app id keys are read by getApplicationAppId, the mcs one
     * first.
     */
    private static final String ALLOW_START_APPIDS_TAG = "com.hihonor.handover.allowstart.appids";
    private static final String MCS_APPID_TAG = "com.hihonor.mcs.client.appid";
    private static final String HCS_APPID_TAG = "com.hihonor.hcs.client.appid";
    private static final String OTHER_ALLOW_START_APPIDS_TAG = "com.hihonor.handoff.allowstart.appids";
    /**
     * Log prefixes that mark whether a line comes from the cloud path or the local-certificate
     * path.
     */
    private static final String CLOUD_AUTH_TAG = "[CloudAuthTag] ";
    private static final String LOCAL_AUTH_TAG = "[LocalAuthTag] ";

    /**
     * Packages that checkSinkAppAuth may authorise from the local certificate list, tested by
     * exact match in isAuthByLocalApp. Every entry also appears in LOCAL_START_LIST.
     */
    public static final ArrayList<String> localAuthPkgList =
        new ArrayList<String>(Arrays.asList("com.android.systemui", "com.hihonor.filemanager", "com.hihonor.calendar"));

    /**
     * Backs isSystemApp with an exact-match lookup; it holds the local-auth packages plus a few
     * more.
     */
    private static final ArrayList<String> LOCAL_START_LIST =
    new ArrayList<String>(Arrays.asList("com.android.systemui", "com.hihonor.notepad", "com.hihonor.email",
    "com.hihonor.filemanager", "com.hihonor.calendar", "com.hihonor.hnoffice"));

    /**
     * Created lazily by the synchronized getInstance and published through this volatile field.
     */
    public static volatile AppAuthManager instance;

    public final Context context;

    public String lastPackageName;

    public boolean registered = false;

    /**
     * Built with this manager and passed to bindKitAssistantService by both init and
     * getAppInfoFromKitAssistant, so both bind through the same connection object.
     */
    public final MultiTypeHolder serviceConnection = new MultiTypeHolder(this);

    public AppAuthManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static synchronized AppAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppAuthManager(context);
        }
        return instance;
    }

    /**
     * Sends a registration result to the app's callback and does nothing if no callback is
     * registered. On success the app is recorded as registered and gets state 0; if devices are
     * online it also gets a DEVICE_ONLINE event, so 2 online devices yield a message with
     * onlineDevNum 2. On failure it gets a REGISTER_FAILED event carrying resultCode, then state
     * -1, and its callback is removed last so both notifications go out first.
     */
    public static void appRegisterResultUpload(int resultCode, String packageName, boolean isTrust) {
        IHandoffCallback callback = AppBinderManager.getInstance().getCallback(packageName);
        if (callback == null) {
            logHandoverError(TAG, "appRegisterResultUpload: callback is null.");
            return;
        }
        logHandoverInfo(TAG, "appRegisterResultUpload: " + packageName + ", isTrust: "
            + isTrust + ", resultCode: " + resultCode);
        try {
            if (isTrust) {
                AppBinderManager.getInstance().addRegisteredApp(packageName);

                callback.handoffStateChg(0);

                // The device event is sent only when the count is above zero, so an app that
                // registers with no peers gets just the state change.
                int onlineDevNum = OnlineDeviceManager.getInstance().getOnlineDeviceCount();
                if (onlineDevNum > 0) {
                    ContinuityMsg msg = new ContinuityMsg();
                    msg.msgType = "CONTINUITY_DEVICE_EVENT";
                    msg.dataContent = "DEVICE_ONLINE";
                    msg.onlineDevNum = onlineDevNum;
                    msg.nodeId = "0";
                    logHandoverInfo(TAG, "appRegisterResultUpload: [DeviceEvent] onlineDevNum = " + onlineDevNum);
                    callback.handoffDataEvent(msg.toJsonObject().toString());
                }
            } else {
                ContinuityMsg msg = new ContinuityMsg();
                msg.msgType = "CONTINUITY_FAILED";
                msg.dataContent = "REGISTER_FAILED";
                msg.nodeId = "0";
                msg.errorCode = resultCode;
                callback.handoffDataEvent(msg.toJsonObject().toString());
                callback.handoffStateChg(-1);
                AppBinderManager.getInstance().removeCallback(packageName);
            }
        } catch (RemoteException ex) {
            logHandoverError(TAG, "appRegisterResultUpload: catch RemoteException.");
        }
    }

    /**
     * Whether a sink app may be started by the given source app. An empty name gives false. A
     * package that is not installed gives true, and so does a non-positive sourceAppId, for
     * compatibility. A package with no allow-start metadata gives isPassive. Otherwise the result
     * depends on the id's listing.
     */
    public boolean isSinkAllowStartedBySourceApp(String packageName, boolean isInstalled,
        int sourceAppId, boolean isPassive) {
        if (TextUtils.isEmpty(packageName)) {
            logHandoverInfo(TAG, "isSinkAllowStartedBySourceApp: param is null.");
            return false;
        }

        if (!isInstalled) {
            StringUtils.logConcat("isSinkAllowStartedBySourceApp: ", packageName, " is not install.", TAG);
            return true;
        }

        if (sourceAppId <= 0) {
            logHandoverWarn(TAG, "isSinkAllowStartedBySourceApp: [Compatible] sourceAppId is null.");
            return true;
        }

        String appIds = getAllowStartAppIds(packageName);
        if (TextUtils.isEmpty(appIds)) {
            logHandoverWarn(TAG, "isSinkAllowStartedBySourceApp: appIds is empty, isPassive:" + isPassive);
            return isPassive;
        }

        // A plain substring search of the id's decimal text within the metadata string, with no
        // split on separators. With metadata "101,202", source id 202 passes and 303 fails.
        if (!appIds.contains(String.valueOf(sourceAppId))) {
            logHandoverWarn(TAG, "isSinkAllowStartedBySourceApp: the " + packageName + " not allow to be start by "
                + sourceAppId);
            return false;
        }

        return true;
    }

    /**
     * Tries three sources in order and stops at the first that passes. First comes the app info
     * from HandoffUtils.getAppInfo, checked strictly, then the local certificate list for
     * local-auth packages only, then the KitAssistant service. Only a passing cloud result is
     * saved for later use. Any empty name or non-positive appId fails before a lookup.
     */
    public boolean checkSinkAppAuth(int appId, String packageName, boolean isInstalled) {
        if (TextUtils.isEmpty(packageName) || appId <= 0) {
            logHandoverWarn(TAG, "checkSinkAppAuth: param is error.");
            return false;
        }

        AppInfoMsg appInfoMsgCache = HandoffUtils.getAppInfo(context, packageName);
        // isFromProvider is true only here, so info from this source that lacks a name or icon
        // fails when the app is not installed. The other two sources accept such info.
        if (checkAuthByAppInfoMsg(packageName, appInfoMsgCache, isInstalled, true)) {
            return true;
        }

        if (isAuthByLocalApp(packageName)) {
            AppInfoMsg appInfoMsg = getAppInfoFromLocal(appId, packageName);
            if (checkAuthByAppInfoMsg(packageName, appInfoMsg, isInstalled, false)) {
                return true;
            }
        }

        AppInfoMsg appInfoMsg = getAppInfoFromKitAssistant(appId, packageName);
        if (checkAuthByAppInfoMsg(packageName, appInfoMsg, isInstalled, false)) {
            saveAppInfo(context, appInfoMsg);
            return true;
        }

        logHandoverWarn(TAG, "checkSinkAppAuth: auth failed, pkgName: " + packageName
            + ", appId: " + appId + ", isInstalled: " + isInstalled);
        return false;
    }

    /**
     * Accepts info only if its packageName equals the requested one. For an installed app the
     * result comes from the certificate fingerprint check. For an app that is not installed no
     * signature exists to check, so info with both a name and an icon is accepted and cached as
     * base info. It returns true even when that caching fails; without a name or icon the result
     * depends on isFromProvider.
     */
    public boolean checkAuthByAppInfoMsg(String packageName, AppInfoMsg appInfoMsg,
        boolean isInstalled, boolean isFromProvider) {
        if (TextUtils.isEmpty(packageName) || appInfoMsg == null || TextUtils.isEmpty(appInfoMsg.packageName)
            || !packageName.equals(appInfoMsg.packageName)) {
            logHandoverError(TAG, "checkAuthByAppInfoMsg: param is error.");
            return false;
        }

        if (isInstalled) {
            boolean ret = checkPermissionByAppInfo(packageName, appInfoMsg);
            logHandoverInfo(TAG, "checkAuthByAppInfoMsg: check " + packageName + " ret = " + ret);
            return ret;
        }

        if (!TextUtils.isEmpty(appInfoMsg.appName)
            && !TextUtils.isEmpty(appInfoMsg.iconContent)) {
            AppBaseInfo appBaseInfo = new AppBaseInfo();
            appBaseInfo.iconInfo = appInfoMsg.iconContent;
            appBaseInfo.appName = appInfoMsg.appName;
            if (MultiTypeHolder.getInstance().addAppBaseInfo(packageName, appBaseInfo)) {
                logHandoverInfo(TAG, "checkAuthByAppInfoMsg: add package: " + packageName + " app base info cache success!");
            } else {
                StringUtils.logConcat("checkAuthByAppInfoMsg: add package: ", packageName,
                    " app base info cache failed!", TAG);
            }
            return true;
        } else {
            if (isFromProvider) {
                StringUtils.logConcat("checkAuthByAppInfoMsg: ", packageName, " appInfoMsg not have icon.", TAG);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the parsed entry for a local-auth package from HandoffCertificateParser's map, or
     * null if the package is not eligible, the certificate file fails to load (-1), or no entry
     * exists.
     */
    private AppInfoMsg getAppInfoFromLocal(int appId, String packageName) {
        if (TextUtils.isEmpty(packageName) || !isAuthByLocalApp(packageName)) {
            StringUtils.logConcat(LOCAL_AUTH_TAG + "getAppInfoFromLocal: ", packageName,
                " is not system app.", TAG);
            return null;
        }

        HandoffCertificateParser parser = HandoffCertificateParser.getInstance();
        if (parser.loadLocalCertificates(context) == -1) {
            logHandoverWarn(TAG, LOCAL_AUTH_TAG + "getAppInfoFromLocal: "
                + "parse certificate file error.");
            return null;
        }

        Optional<AppInfoMsg> appInfoMsgOpt;
        if (TextUtils.isEmpty(packageName)) {
            logHandoverWarn("HandoffCertificateParser", "getAppInfoMsg: param is null.");
            appInfoMsgOpt = Optional.empty();
        } else {
            AppInfoMsg parsedInfo = parser.mAppInfoMap.get(packageName);
            if (parsedInfo == null) {
                logHandoverWarn("HandoffCertificateParser", "getAppInfoMsg: can not get info of " + packageName);
                appInfoMsgOpt = Optional.empty();
            } else {
                appInfoMsgOpt = Optional.of(parsedInfo);
            }
        }

        if (appInfoMsgOpt.isPresent()) {
            AppInfoMsg appInfoMsg = appInfoMsgOpt.get();
            // A mismatched appId is only logged; the entry is still returned and used.
            if (appId != appInfoMsg.appId) {
                StringUtils.logConcat(LOCAL_AUTH_TAG + "getAppInfoFromLocal:", packageName,
                    " appId not match.", TAG);
            }

            // Apps that are not installed take their name and icon from the preset data.
            if (!AppInstallUtils.isAppInstalled(context, packageName)) {
                // ConcurrentHashMap.get returns the stored object, so these assignments change the
                // entry held in the parser's map, not a copy.
                String name = AppInstallUtils.getPresetAppName(context, packageName);
                String icon = AppInstallUtils.getPresetAppIcon(context, packageName);
                appInfoMsg.appName = name;
                appInfoMsg.iconContent = icon;
            }

            StringUtils.logConcat(LOCAL_AUTH_TAG + "getAppInfoFromLocal: get the info of ", packageName, TAG);
            return appInfoMsg;
        }

        logHandoverError(TAG, LOCAL_AUTH_TAG + "getAppInfoFromLocal: appInfoMsgOpt is null.");
        return null;
    }

    /**
     * Fetches app info for appId from the KitAssistant service and converts it to an AppInfoMsg,
     * or returns null. If the service is not bound, the call binds it and blocks the calling
     * thread while polling.
     */
    private AppInfoMsg getAppInfoFromKitAssistant(int appId, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            logHandoverWarn(TAG, "getAppInfoFromKitAssistant: param is null.");
            return null;
        }

        if (!KitAssistantSDK.getInstance().isServiceBind()) {
            logHandoverWarn(TAG, CLOUD_AUTH_TAG + "getAppInfoFromKitAssistant: not bind.");
            KitAssistantSDK.getInstance().bindKitAssistantService(context, serviceConnection);

            // Poll the binding state a few times before giving up.
            int blockCount = 0;
            // Checks every 50 ms and gives up on the sixth check that finds no binding, so the
            // wait is about 300 ms at most. An interrupt also returns null.
            boolean isServiceBind = false;
            while (!isServiceBind) {
                try {
                    Thread.sleep(50);
                    blockCount++;
                    isServiceBind = KitAssistantSDK.getInstance().isServiceBind();
                    if (isServiceBind) {
                        logHandoverInfo(TAG, CLOUD_AUTH_TAG + "getAppInfoFromKitAssistant: "
                            + "wait count = " + blockCount);
                        break;
                    } else if (blockCount == 6) {
                        logHandoverWarn(TAG, CLOUD_AUTH_TAG + "getAppInfoFromKitAssistant: wait timeout.");
                        return null;
                    }
                } catch (InterruptedException ex) {
                    logHandoverError(TAG, "getAppInfoFromKitAssistant: catch InterruptedException.");
                    return null;
                }
            }
        }

        // Uses the same scope string as checkPermissionByKitAssistant. The result's appId is
        // always the one passed in, never one from the entity.
        final AppInfoEntity entity = KitAssistantSDK.getInstance()
            .getAppInfoWithScope(appId, "urn:hihonor:hcs:handoff:datatransfer");
        if (entity != null) {
            logHandoverInfo(TAG, CLOUD_AUTH_TAG + "getAppInfoFromKitAssistant: get info of " + packageName);
            AppInfoMsg appInfoMsg = new AppInfoMsg();
            appInfoMsg.appId = appId;

            // A missing field is logged and left at its default. The message is still returned,
            // and a missing packageName then fails the name match in checkAuthByAppInfoMsg.
            if (!TextUtils.isEmpty(entity.getPackageName())) {
                appInfoMsg.packageName = entity.getPackageName();
            } else {
                logHandoverWarn(TAG,
                    "createAppInfoMsg: can not get packageName of " + appId);
            }

            if (!TextUtils.isEmpty(entity.getAppName())) {
                appInfoMsg.appName = entity.getAppName();
            } else {
                logHandoverWarn(TAG,
                    "createAppInfoMsg: can not get appName of " + appId);
            }

            if (!TextUtils.isEmpty(entity.getAppIcon())) {
                appInfoMsg.iconUrl = entity.getAppIcon();
            } else {
                logHandoverWarn(TAG,
                    "createAppInfoMsg: can not get iconUrl of " + appId);
            }

            // Runs synchronously with timeouts of one second each for connecting and reading. An
            // empty URL returns "" at once without a network call.
            final String iconContent = httpDownloadIconBitmap(entity.getAppIcon());
            if (!TextUtils.isEmpty(iconContent)) {
                appInfoMsg.iconContent = iconContent;
            } else {
                logHandoverWarn(TAG,
                    "createAppInfoMsg: can not get iconContent of " + appId);
            }

            // Only non-empty fingerprints are kept; if none remain, the fingerprint list is not
            // set.
            final List<String> tmpFingerprints = entity.getFingerprints();
            if (tmpFingerprints != null && tmpFingerprints.size() > 0) {
                final ArrayList<String> fingerprints = new ArrayList<>();
                for (String tmp : tmpFingerprints) {
                    if (!TextUtils.isEmpty(tmp)) {
                        fingerprints.add(tmp);
                    }
                }

                if (fingerprints.size() > 0) {
                    appInfoMsg.setFingerprintsList(fingerprints);
                } else {
                    logHandoverWarn(TAG,
                        "createAppInfoMsg: fingerprints of " + appId + " is empty.");
                }
            } else {
                logHandoverError(TAG, "createAppInfoMsg: can not get fingerprints of " + appId);
            }

            return appInfoMsg;
        }

        logHandoverError(TAG, CLOUD_AUTH_TAG + "getAppInfoFromKitAssistant: can not get info from KitAssistantSDK.");
        return null;
    }

    /**
     * Stores the info under its package name in the "handoff_common_preference" file as
     * appInfoMsg.toString(). A later save for the same package overwrites it. It needs a package
     * name, a positive appId and at least one fingerprint.
     */
    private void saveAppInfo(Context context, AppInfoMsg appInfoMsg) {
        if (context == null || appInfoMsg == null
            || TextUtils.isEmpty(appInfoMsg.packageName)
            || appInfoMsg.appId <= 0
            || appInfoMsg.fingerprints.size() <= 0) {
            logHandoverWarn("LocalDataStorageUtils", "saveAppInfo: param is null.");
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("handoff_common_preference",
            Context.MODE_PRIVATE).edit();
        String appInfoStr = appInfoMsg.toString();
        if (TextUtils.isEmpty(appInfoStr)) {
            logHandoverWarn("LocalDataStorageUtils", "saveAppInfo: appInfoStr is null.");
            return;
        }

        editor.putString(appInfoMsg.packageName, appInfoStr);
        // apply writes asynchronously, so a failed write is not reported here.
        editor.apply();

        logHandoverInfo("LocalDataStorageUtils", "saveAppInfo: save info of " + appInfoMsg.packageName);
    }

    /**
     * Checks whether an installed package is listed in the local certificate file and signed with
     * a listed fingerprint. When checkIsInstallRequied is true, the failing step is reported by
     * number: 1 means no signing fingerprint, 2 means the file failed to load, 3 means the package
     * is not listed, and 4 means the fingerprint is not listed.
     */
    public static boolean isTrustAppInAuthList(Context context, String packageName, boolean checkIsInstallRequied) {
        final Optional<String> processShaOptional =
        getCertificateSha256Fingerprint(context, packageName);
        if (!processShaOptional.isPresent()) {
        if (checkIsInstallRequied) {
        reportAppRegisterFailed(1, packageName);
        }
        logHandoverError(TAG, "isTrustAppInAuthList: [Compatible] processSha not exist.");
        return false;
        }

        HandoffCertificateParser parser = HandoffCertificateParser.getInstance();
        if (parser.loadLocalCertificates(context) == -1) {
        if (checkIsInstallRequied) {
        reportAppRegisterFailed(2,
        packageName);
        }

        logHandoverError(TAG, "isTrustAppInAuthList: [Compatible] parse certificate file error.");
        return false;
        }

        boolean contained;
        if (TextUtils.isEmpty(packageName)) {
            logHandoverError("HandoffCertificateParser", "isContainInAuthList: [Compatible] param is null.");
            contained = false;
        } else {
            // A nonzero mInitState triggers one more load before the map is read.
            if (parser.mInitState != 0) {
                logHandoverInfo("HandoffCertificateParser", "isContainInAuthList: [Compatible] parse auth list file.");
                parser.loadLocalCertificates(context);
            }
            ConcurrentHashMap<String, AppInfoMsg> appInfoMap = parser.mAppInfoMap;
            if (!appInfoMap.isEmpty()) {
                contained = appInfoMap.containsKey(packageName);
                if (!contained) {
                    StringUtils.logConcat("isContainInAuthList: [Compatible] can not find ", packageName,
                        " in the local certificate file.", "HandoffCertificateParser");
                }
            } else {
                logHandoverWarn("HandoffCertificateParser", "isContainInAuthList: [Compatible] mAppInfoMap is empty.");
                contained = false;
            }
        }
        if (!contained) {
        if (checkIsInstallRequied) {
        reportAppRegisterFailed(3, packageName);
        }

        return false;
        }

        String processSha = processShaOptional.get();
        // The comparison is exact List.contains on the colon-separated uppercase form from
        // bytesToHexFingerprint. Unlike checkPermissionByAppInfo, colons are not stripped, so a
        // listed "AB:CD" and a computed "ABCD" do not match here.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processSha)) {
            AppInfoMsg appInfoMsg = parser.mAppInfoMap.get(packageName);
            if (appInfoMsg == null) {
                logHandoverWarn("HandoffCertificateParser", "checkFingerprint: mAppInfoMap not have info of "
                    + packageName);
                contained = false;
            } else {
                ArrayList<String> fingerprints = appInfoMsg.fingerprints;
                if (fingerprints != null && !fingerprints.isEmpty()) {
                    contained = fingerprints.contains(processSha);
                } else {
                    StringUtils.logConcat("checkFingerprint: fingerprintList of ", packageName, " is empty.",
                        "HandoffCertificateParser");
                    contained = false;
                }
            }
        } else {
            logHandoverError("HandoffCertificateParser", "checkFingerprint: packageName or fingerprint is null.");
            contained = false;
        }
        if (contained) {
            logHandoverInfo(TAG, packageName + " is Trust App. [Compatible]");
            return true;
        } else {
            if (checkIsInstallRequied) {
            reportAppRegisterFailed(4, packageName);
            }
            logHandoverError(TAG, packageName + " is not Trust App. [Compatible]");
            return false;
        }
    }

    /**
     * A package on the local start list is a system app, which is never downloaded from a store.
     */
    public static boolean isSystemApp(String packageName) {
        return LOCAL_START_LIST.contains(packageName);
    }

    /**
     * An exact, case-sensitive lookup in localAuthPkgList; an empty name gives false.
     */
    public static boolean isAuthByLocalApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            logHandoverWarn(TAG, "isAuthByLocalApp: param is null.");
            return false;
        }

        boolean ret = localAuthPkgList.contains(packageName);
        logHandoverDebug(TAG);
        return ret;
    }

    /**
     * Binder.getCallingPid and getCallingUid name the remote caller only while an incoming binder
     * call is being handled; elsewhere they return this process's own ids. The package running
     * under the calling pid must equal clientAppID, and the calling uid must equal that package's
     * uid.
     */
    public static boolean isRealCaller(Context context, String clientAppID) {
        if (context == null || TextUtils.isEmpty(clientAppID)) {
            logHandoverError(TAG, "isRealCaller: param is null.");
            return false;
        }

        final int pid = android.os.Binder.getCallingPid();
        final int uid = android.os.Binder.getCallingUid();
        if (TextUtils.isEmpty(clientAppID)) {
            logHandoverError("CommonUtils", "isPidUidMatchedWithPkgName: param is null.");
            return false;
        }

        String realPackageName = ActivityManagerEx.getPackageNameForPid(pid);
        if (TextUtils.isEmpty(realPackageName)) {
            logHandoverError("CommonUtils", "isPidUidMatchedWithPkgName: realPackageName is null.");
            return false;
        }
        if (!realPackageName.equals(clientAppID)) {
            logHandoverError("CommonUtils", "isPidUidMatchedWithPkgName: warning! realCaller is " + realPackageName);
            return false;
        }

        try {
            if (uid == context.getPackageManager().getApplicationInfo(clientAppID, PackageManager.GET_META_DATA).uid) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            logHandoverError("CommonUtils", "isPidUidMatchedWithPkgName: catch NameNotFoundException.");
            return false;
        }
        logHandoverError("CommonUtils", "isPidUidMatchedWithPkgName: appUid is not match.");
        return false;
    }

    /**
     * Formats bytes as uppercase hex pairs joined by colons, so n bytes give 3n-1 characters; a
     * 32-byte SHA-256 digest gives 95. Integer.toHexString sign-extends, so byte -1 gives
     * "ffffffff", trimmed to its last two characters, "ff". Byte 10 gives "a", padded to "0a".
     * Together these produce "0A:FF". An empty array gives an empty string, and only null gives an
     * empty Optional.
     */
    public static Optional<String> bytesToHexFingerprint(byte[] bytes) {
        if (bytes == null) {
            return Optional.empty();
        }
        final int everyBytesHexNum = 2;
        StringBuilder hexStrBuilder = new StringBuilder(bytes.length * everyBytesHexNum);
        String hexStr;
        for (int i = 0; i < bytes.length; i++) {
            hexStr = Integer.toHexString(bytes[i]);
            int length = hexStr.length();
            if (length == 1) {
                hexStr = "0" + hexStr;
            }
            if (length > 2) {
                hexStr = hexStr.substring(length - 2, length);
            }

            hexStrBuilder.append(hexStr.toUpperCase(Locale.ENGLISH));
            if (i < bytes.length - 1) {
                hexStrBuilder.append(':');
            }
        }
        return Optional.ofNullable(hexStrBuilder.toString());
    }

    /**
     * Uses only the first APK content signer. Any lookup failure gives an empty Optional, never an
     * exception.
     */
    public static Optional<String> getCertificateSha256Fingerprint(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return Optional.empty();
        }

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        } catch (PackageManager.NameNotFoundException ex) {
            logHandoverError(TAG, "getCertificateSha256Fingerprint: package name is not found.");
            return Optional.empty();
        }

        if (packageInfo == null) {
            logHandoverError(TAG, "getCertificateSha256Fingerprint: get package info failed.");
            return Optional.empty();
        }
        // GET_SIGNING_CERTIFICATES and SigningInfo exist only from Android 9 (API 28).
        Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
        if (signatures != null && signatures.length > 0) {
            return getSha256FingerData(signatures[0].toByteArray());
        }

        return Optional.empty();
    }

    /**
     * Parses the bytes as an X.509 certificate and hashes its DER encoding with SHA-256. It
     * returns the colon-separated hex, or an empty Optional when parsing or hashing fails.
     */
    public static Optional<String> getSha256FingerData(byte[] fingerData) {
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(fingerData);
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            Certificate cert = certFactory.generateCertificate(is);
            if (cert instanceof X509Certificate) {
                X509Certificate x509Cert = (X509Certificate) cert;
                try {
                    MessageDigest md;
                    md = MessageDigest.getInstance("SHA256");
                    byte[] der = x509Cert.getEncoded();
                    md.update(der);
                    byte[] digestBytes = md.digest();
                    return bytesToHexFingerprint(digestBytes);
                } catch (NoSuchAlgorithmException ex) {
                    logHandoverError(TAG, "getSha256FingerData: NoSuchAlgorithmException");
                }
            }
        } catch (CertificateException ex) {
            logHandoverError(TAG, "getSha256FingerData: CertificateException");
        } finally {
            // Closing is kept in finally so the stream is released on every path, including after
            // an exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    logHandoverError(TAG, "ByteArrayInputStream close IOException");
                }
            }
        }

        return Optional.ofNullable(null);
    }

    /**
     * Starts binding without waiting. A later cloud lookup that finds the service still unbound
     * binds again and waits.
     */
    public void init() {
        if (!KitAssistantSDK.getInstance().isServiceBind()) {
            logHandoverInfo(TAG, CLOUD_AUTH_TAG + "init: bindKitAssistantService.");
            KitAssistantSDK.getInstance().bindKitAssistantService(context, serviceConnection);
        }
    }

    /**
     * Asks the KitAssistant service whether the package's uid holds the scope. Any result but
     * SUCCESS falls back to the local certificate list with failure reporting off, and that
     * includes an unknown package, where resultCode stays ERROR_UNKNOWN.
     */
    public boolean checkPermissionByKitAssistant(String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }

        ResultCode resultCode = ResultCode.ERROR_UNKNOWN;
        int uid;
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            uid = info.uid;
            resultCode = KitAssistantSDK.getInstance()
                .checkPermission(uid, "urn:hihonor:hcs:handoff:datatransfer");
        } catch (PackageManager.NameNotFoundException ex) {
            logHandoverError(TAG, CLOUD_AUTH_TAG + "checkPermissionByKitAssistant: catch Exception.");
        }

        if (resultCode == ResultCode.SUCCESS) {
            logHandoverInfo(TAG, CLOUD_AUTH_TAG + "checkPermissionByKitAssistant: resultCode = " + resultCode);
            return true;
        } else {
            logHandoverError(TAG, CLOUD_AUTH_TAG + "checkPermissionByKitAssistant: resultCode = " + resultCode);
        }

        logHandoverWarn(TAG, "checkPermissionByKitAssistant: [Compatible] check by local auth list.");
        return isTrustAppInAuthList(context, packageName, false);
    }

    /**
     * Matches the installed package's certificate fingerprint against the expected list. Colons
     * are stripped on both sides, so "AB:CD" matches "ABCD". The comparison is case-sensitive, and
     * the computed side is uppercase, so a lowercase expected fingerprint never matches.
     */
    public boolean checkPermissionByAppInfo(String packageName, AppInfoMsg expectAppInfoMsg) {
        if (TextUtils.isEmpty(packageName) || expectAppInfoMsg == null) {
            logHandoverWarn(TAG, "checkPermissionByAppInfo: param is null");
            return false;
        }

        final String expectPackageName = expectAppInfoMsg.packageName;
        if (TextUtils.isEmpty(expectPackageName) || !packageName.equals(expectPackageName)) {
            logHandoverError(TAG, "checkPermissionByAppInfo: check packageName error.");
            return false;
        }

        List<String> expectFingerprints = expectAppInfoMsg.fingerprints;
        if (expectFingerprints.size() <= 0) {
            logHandoverError(TAG, "checkPermissionByAppInfo: can not find fingerprints from appInfoMsg.");
            return false;
        }

        final Optional<String> processShaOptional = getCertificateSha256Fingerprint(context, packageName);
        if (!processShaOptional.isPresent()) {
            logHandoverError(TAG, "checkPermissionByAppInfo: processSha not exist.");
            return false;
        }

        String shaStr = processShaOptional.get();
        shaStr = shaStr.replace(":", "");
        if (TextUtils.isEmpty(shaStr)) {
            logHandoverWarn(TAG, "checkPermissionByAppInfo: appShaStr is null.");
            return false;
        }

        for (String finger : expectFingerprints) {
            if (TextUtils.isEmpty(finger)) {
                continue;
            }

            finger = finger.replace(":", "");
            if (!TextUtils.isEmpty(finger) && finger.equals(shaStr)) {
                return true;
            }
        }

        logHandoverError(TAG, "checkPermissionByAppInfo: failed.");
        return false;
    }

    /**
     * Reads the client app id from metadata, first the mcs key, then the hcs key if the first is
     * not positive. The result is -1 for empty input, a package without metadata or an unknown
     * package. Bundle.getInt returns 0 for an absent key, so a package with neither key yields 0.
     */
    public int getApplicationAppId(String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            logHandoverError(TAG, "getLocalApplicationId: param is null.");
            return -1;
        }

        PackageManager packageManager = context.getPackageManager();

        int appId = -1;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (null == appInfo.metaData) {
                logHandoverWarn(TAG, "getApplicationAppId:"
                    + packageName + " without any metaData.");
                return -1;
            }
            appId = appInfo.metaData.getInt(MCS_APPID_TAG);
            if (appId <= 0) {
                appId = appInfo.metaData.getInt(HCS_APPID_TAG);
                logHandoverInfo(TAG, "getApplicationAppId: by hcs tag.");
            } else {
                logHandoverInfo(TAG, "getApplicationAppId: by mcs tag.");
            }
        } catch (PackageManager.NameNotFoundException ex) {
            logHandoverError(TAG, "getApplicationAppId: PackageManager.NameNotFoundException");
        }

        return appId;
    }

    /**
     * Returns the allow-start ids as text, or "" when none are found. Manifest meta-data may hold
     * a string or, for a numeric value, an Integer, so both types are accepted.
     */
    public String getAllowStartAppIds(String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            logHandoverError(TAG, "getAllowStartAppIds: param is null.");
            return "";
        }

        String appIds = "";

        int appIdInt = -1;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (null == appInfo.metaData) {
                logHandoverWarn(TAG, "getAllowStartAppIds: "
                    + packageName + " not have any metaData.");
                return "";
            }

            Object value = appInfo.metaData.get(ALLOW_START_APPIDS_TAG);
            if (value instanceof String) {
                appIds = (String) value;
            }

            if (value instanceof Integer) {
                appIdInt = (Integer) value;
            }

            // Fall back to the handoff key when the handover key gives nothing.
            if (TextUtils.isEmpty(appIds) && appIdInt == -1) {
                value = appInfo.metaData.get(OTHER_ALLOW_START_APPIDS_TAG);
                if (value instanceof String) {
                    appIds = (String) value;
                } else if (value instanceof Integer) {
                    appIdInt = (Integer) value;
                } else {
                    logHandoverWarn(TAG,
                        "getAllowStartAppIds: metaData is unknown type.");
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            logHandoverError(TAG, "getAllowStartAppIds: catch NameNotFoundException.");
        }

        // An Integer value is turned into decimal text, so 12345 becomes "12345". A value of -1 is
        // treated as absent.
        if (TextUtils.isEmpty(appIds) && appIdInt != -1) {
            appIds = String.valueOf(appIdInt);
        }

        return appIds;
    }

    /**
     * Downloads the icon with a GET request, decodes it only on HTTP 200 and encodes it with
     * CommonUtils.bitmapToString. Every failure yields "", which callers treat as no icon.
     */
    private String httpDownloadIconBitmap(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            logHandoverError(TAG, "httpDownloadIconBitmap: iconUrl is null.");
            return "";
        }

        String iconContent = "";

        final long startTime = System.currentTimeMillis();
        InputStream ins = null;

        final int outMili = 1000;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(iconUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(outMili);
            conn.setReadTimeout(outMili);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {
                ins = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(ins);
                if (bitmap != null) {
                    iconContent = CommonUtils.bitmapToString(bitmap);
                } else {
                    logHandoverError(TAG, "httpDownloadIconBitmap: bitmap is null.");
                }
            }
        } catch (MalformedURLException ex) {
            logHandoverError(TAG, "httpDownloadIconBitmap: catch MalformedURLException.");
        } catch (IOException ex) {
            logHandoverError(TAG, "httpDownloadIconBitmap: catch IOException.");
        } finally {
            // The stream is closed and the connection dropped in finally, so every path releases
            // them.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ex) {
                    logHandoverError(TAG, "httpDownloadIconBitmap: ins.close() catch IOException.");
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        final long endTime = System.currentTimeMillis();
        final long spendTime = endTime - startTime;
        final int everySecond = 1000;
        // Splits the elapsed milliseconds into seconds and remainder, so 2345 ms logs as "2s
        // 345ms".
        logHandoverInfo(TAG, "httpDownloadIconBitmap: Icon Size: " + iconContent.length()
            + ", Spend Time: " + spendTime / everySecond + "s" + " "
            + spendTime % everySecond + "ms");

        return iconContent;
    }
}
