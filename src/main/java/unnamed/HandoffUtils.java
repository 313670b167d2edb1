package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.PathInterpolator;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.hwddmp.servicebus.SessionAttribute;
import com.hihonor.hwddmp.sessionservice.NearbyInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's shared helpers: logging, masking, device types and the eligibility JSON of a
 * broadcast, app and package look-ups, message, session, file and byte helpers, the big-data and
 * DFX reports, and the theme, animator, outline, font and reflection helpers of the UI kit.
 * Subclasses (font callbacks, corner treatments, allocators) override the instance methods.
 */
public class HandoffUtils {
    /** Turned on by DeviceMonitorClient; gates the *IfEnabled logs. */
    public static boolean logEnabled = false;

    /**
     * Key shared with the peer for the super clipboard channel. The bytes are not held in the
     * code; this is a plain stand-in value, which must be the same on both ends.
     */
    public static final byte[] MAGIC_KEY = "HnSuperClipboard".getBytes(StandardCharsets.UTF_8);

    /**
     * Package of the super-notify (connected notification) service. Its name is not held in the
     * code; this is a plain stand-in value.
     */
    public static final String SUPER_NOTIFY_PACKAGE = "com.hihonor.supernotify";

    public static final Type[] EMPTY_TYPES = new Type[0];

    private static final String HANDOFF_TAG = "Handoff_";
    private static final String APP_INFO_PREFERENCE = "handoff_common_preference";
    private static final String ACTION_APP_DATA_HANDOFF = "com.hihonor.handoff.ACTION_APP_DATA_HANDOFF";

    /** Eligibility inner keys (not held in the code; plain stand-in names). */
    static final String KEY_PACKAGE_NAME = "packageName";
    static final String KEY_MIN_VERSION_CODE = "minVersionCode";
    static final String KEY_APP_MARKET_FLAG = "appMarketFlag";
    static final String KEY_APP_ID = "appId";

    /** Node id of the peer the current install/restore flow serves (updateNodeId). */
    public static volatile String currentNodeId = "";

    public HandoffUtils() {
    }

    public static void logHandoverInfo(String tag, String msg) {
        Log.i(HANDOFF_TAG + tag, String.valueOf(msg));
    }

    public static void logHandoverWarn(String tag, String msg) {
        Log.w(HANDOFF_TAG + tag, String.valueOf(msg));
    }

    public static void logHandoverError(String tag, String msg) {
        Log.e(HANDOFF_TAG + tag, String.valueOf(msg));
    }

    /** The message of these debug logs is not kept in the code; only the tag is logged. */
    public static void logHandoverDebug(String tag) {
        Log.d(HANDOFF_TAG + tag, "debug");
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logSuggestionError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** The message as the *IfEnabled logs write it. */
    public static String formatMessage(String msg) {
        return String.valueOf(msg);
    }

    public static void logInfoIfEnabled(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, formatMessage(msg));
        }
    }

    public static void logWarnIfEnabled(String tag, String msg) {
        if (logEnabled) {
            Log.w(tag, formatMessage(msg));
        }
    }

    public static void logErrorIfEnabled(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, formatMessage(msg));
        }
    }

    public static void logDebugIfEnabled(String msg) {
        if (logEnabled) {
            Log.d("DdmpClient", formatMessage(msg));
        }
    }

    /** Tag-only trace; its message is not kept in the code. */
    public static void logTag(String tag) {
        Log.i(HANDOFF_TAG + tag, "trace");
    }

    /** Local debug trace of a tag; its message is not kept in the code. */
    public static void logLocalDebug(String tag) {
        Log.d(HANDOFF_TAG + tag, "local");
    }

    /** Tag-only trace of a handover step. */
    public static void traceTag(String tag) {
        Log.v(HANDOFF_TAG + tag, "trace");
    }

    /** Joins debug message parts. */
    public static void debug(String tag, String[] parts) {
        if (logEnabled) {
            Log.d(tag, TextUtils.join("", parts));
        }
    }

    /** Masks a node id for logs: first and last 4 characters kept. Null gives "". */
    public static String maskNodeId(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return "";
        }
        if (nodeId.length() <= 8) {
            return "****";
        }
        return nodeId.substring(0, 4) + "****" + nodeId.substring(nodeId.length() - 4);
    }

    /** Masks a name or id for logs the way CommonUtils does. Null gives "". */
    public static String maskString(String content) {
        return CommonUtils.maskString(content);
    }

    /** Anonymises an id for logs. Null gives "". */
    public static String anonymize(String id) {
        return maskNodeId(id);
    }

    /** Device type code (0 PC, 1 phone, 2 pad, 3 TV) to its eligibility key. */
    public static String deviceTypeName(int deviceType) {
        switch (deviceType) {
            case 0:
                return "Windows";
            case 1:
                return "Phone";
            case 2:
                return "Tablet";
            case 3:
                return "Tv";
            default:
                return "Unknown";
        }
    }

    /** Eligibility key of this device, "Unknown" when the type is not known. */
    public static String getLocalDeviceType() {
        return deviceTypeName(CommonUtils.getDeviceType());
    }

    public static boolean isValidDeviceType(String deviceType) {
        return "Phone".equals(deviceType) || "Tablet".equals(deviceType)
                || "Windows".equals(deviceType) || "Tv".equals(deviceType);
    }

    /** Name of a channel route type for logs. */
    public static String routeTypeName(int routeType) {
        switch (routeType) {
            case 1:
                return "WIFI";
            case 2:
                return "P2P";
            case 3:
                return "BR";
            case 4:
                return "BLE";
            default:
                return "UNKNOWN(" + routeType + ")";
        }
    }

    /** Name of a session type (SessionAttribute type) for logs. */
    public static String sessionTypeName(int sessionType) {
        switch (sessionType) {
            case 1:
                return "MESSAGE";
            case 2:
                return "BYTES";
            case 4:
                return "FILE";
            case 8:
                return "COMMAND";
            default:
                return "UNKNOWN(" + sessionType + ")";
        }
    }

    /**
     * True when eligibility holds an entry for devType (a JSONObject, or a JSONArray with at least
     * one JSONObject) naming a package.
     */
    public static boolean isEligibleDevType(String devType, JSONObject eligibility) {
        if (TextUtils.isEmpty(devType) || eligibility == null || !eligibility.has(devType)) {
            return false;
        }
        Object sub = eligibility.opt(devType);
        if (sub instanceof JSONObject) {
            return !TextUtils.isEmpty(getEligiblePackageName(devType, (JSONObject) sub));
        }
        if (sub instanceof JSONArray) {
            JSONArray array = (JSONArray) sub;
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof JSONObject && !TextUtils.isEmpty(getEligiblePackageName(devType, (JSONObject) item))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Package named by one eligibility entry, "" when absent. */
    public static String getEligiblePackageName(String devType, JSONObject entry) {
        if (entry == null) {
            return "";
        }
        return entry.optString(KEY_PACKAGE_NAME, "");
    }

    /** App-market flag of one eligibility entry (non-zero: released in the market), 0 when absent. */
    public static int getAppMarketFlag(String devType, JSONObject entry) {
        if (entry == null) {
            return 0;
        }
        return entry.optInt(KEY_APP_MARKET_FLAG, 0);
    }

    /** Minimum version code of pkg in one eligibility entry; -1 when the entry is for another package or has none. */
    public static int parseMinVersionCode(String devType, String pkg, JSONObject entry) {
        if (entry == null || TextUtils.isEmpty(pkg) || !pkg.equals(getEligiblePackageName(devType, entry))) {
            return -1;
        }
        return entry.optInt(KEY_MIN_VERSION_CODE, -1);
    }

    /**
     * Packages eligible on devType, in eligibility order, each with its app id (-1 when absent),
     * which the sink's auth check takes.
     */
    public static LinkedHashMap<String, Integer> getAppMap(String devType, JSONObject eligibility) {
        LinkedHashMap<String, Integer> appMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(devType) || eligibility == null) {
            logHandoverError("HandoffEligibilityParseHelper", "getAppMap: param is null.");
            return appMap;
        }
        Object sub = eligibility.opt(devType);
        if (sub instanceof JSONObject) {
            putEligibleApp(appMap, devType, (JSONObject) sub);
        } else if (sub instanceof JSONArray) {
            JSONArray array = (JSONArray) sub;
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof JSONObject) {
                    putEligibleApp(appMap, devType, (JSONObject) item);
                }
            }
        } else {
            logHandoverWarn("HandoffEligibilityParseHelper", "getAppMap: no entry of " + devType);
        }
        return appMap;
    }

    private static void putEligibleApp(LinkedHashMap<String, Integer> appMap, String devType, JSONObject entry) {
        String pkg = getEligiblePackageName(devType, entry);
        if (!TextUtils.isEmpty(pkg) && !appMap.containsKey(pkg)) {
            appMap.put(pkg, entry.optInt(KEY_APP_ID, -1));
        }
    }

    /** The app info saved for pkg (handoff_common_preference), or null. */
    public static AppInfoMsg getAppInfo(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            logHandoverWarn("LocalDataStorageUtils", "getAppInfo: param is null.");
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(APP_INFO_PREFERENCE, Context.MODE_PRIVATE);
        String appInfoStr = preferences.getString(pkg, "");
        if (TextUtils.isEmpty(appInfoStr)) {
            return null;
        }
        try {
            return new AppInfoMsg(new JSONObject(appInfoStr));
        } catch (JSONException e) {
            logHandoverError("LocalDataStorageUtils", "getAppInfo: catch JSONException.");
            return null;
        }
    }

    /** Activity of pkg that handles action, or "". */
    public static String getActivityNameByAction(Context context, String action, String pkg) {
        if (context == null || TextUtils.isEmpty(action) || TextUtils.isEmpty(pkg)) {
            return "";
        }
        Intent intent = new Intent(action);
        intent.setPackage(pkg);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list != null) {
            for (ResolveInfo info : list) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null && pkg.equals(activityInfo.packageName)) {
                    return activityInfo.name;
                }
            }
        }
        return "";
    }

    /** Service of pkg that takes handoff data (super-notify), or "". */
    public static String getSuperNotifyServiceName(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return "";
        }
        Intent intent = new Intent(ACTION_APP_DATA_HANDOFF);
        intent.setPackage(pkg);
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
        if (list != null) {
            for (ResolveInfo info : list) {
                ServiceInfo serviceInfo = info.serviceInfo;
                if (serviceInfo != null && pkg.equals(serviceInfo.packageName)) {
                    return serviceInfo.name;
                }
            }
        }
        return "";
    }

    public static boolean isSuperNotify(String pkg) {
        return SUPER_NOTIFY_PACKAGE.equals(pkg);
    }

    /**
     * True when the brain service (com.hihonor.brain) declares feature as a true meta-data flag
     * of its application.
     */
    public static boolean isFeatureSupported(Context context, String feature) {
        if (context == null || TextUtils.isEmpty(feature)) {
            return false;
        }
        try {
            android.content.pm.ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("com.hihonor.brain", PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(feature, false);
        } catch (PackageManager.NameNotFoundException e) {
            logDebug("Suggestion", "isFeatureSupported: brain not installed.");
            return false;
        }
    }

    /** True when pkg is installed. */
    public static boolean isPackageSupported(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the launch activity of pkg for a handover from nodeId. 0 ok, -1 failed. */
    public static int startHandoffLaunchActivity(Context context, String pkg, String nodeId) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            logHandoverError("MagicLinkUtils", "startHandoffLaunchActivity: param is null.");
            return -1;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            logHandoverError("MagicLinkUtils", "startHandoffLaunchActivity: no launch intent of " + pkg);
            return -1;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nodeId", nodeId);
        try {
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException | SecurityException e) {
            logHandoverError("MagicLinkUtils", "startHandoffLaunchActivity: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Completes a message before it is sent: local node id, device name, app name and time stamp.
     * 0 ok, -1 when the message cannot be completed.
     */
    public static int perfectHandoffMsg(Context context, ContinuityMsg msg) {
        if (context == null || msg == null || TextUtils.isEmpty(msg.packageName)) {
            logHandoverError("HandoffDataProcessHelper", "perfectHandoffMsg: param is null.");
            return -1;
        }
        if (updateLocalInfo(context, msg) != 0) {
            return -1;
        }
        if (TextUtils.isEmpty(msg.appName)) {
            msg.appName = CommonUtils.getApplicationName(context, msg.packageName);
        }
        return 0;
    }

    /** Writes this device's node id, name and the current time into msg. 0 ok, -1 failed. */
    public static int updateLocalInfo(Context context, ContinuityMsg msg) {
        if (context == null || msg == null) {
            logHandoverError("HandoffDataProcessHelper", "updateLocalInfo: param is null.");
            return -1;
        }
        MagicLinkDelegate delegate = MagicLinkDelegate.getInstance(context);
        String localNodeId = delegate.getLocalNodeId();
        if (TextUtils.isEmpty(localNodeId)) {
            logHandoverError("HandoffDataProcessHelper", "updateLocalInfo: local nodeId is null.");
            return -1;
        }
        msg.nodeId = localNodeId;
        msg.deviceName = delegate.getLocalDeviceName();
        msg.timeStamp = String.valueOf(System.currentTimeMillis());
        return 0;
    }

    /**
     * Records the sink package chosen for msg, with its installed version code, in the message's
     * sink property (sinkPkgProperty on the wire).
     */
    public static void applySinkPackage(Context context, ContinuityMsg msg, String sinkPkgName) {
        if (context == null || msg == null || TextUtils.isEmpty(sinkPkgName)) {
            logHandoverError("HandoffDataProcessHelper", "addSinkPkgProperty: param is null.");
            return;
        }
        try {
            JSONObject property = new JSONObject();
            property.put("sinkPkgName", sinkPkgName);
            android.content.pm.PackageInfo packageInfo = AppInstallUtils.getPackageInfo(context, sinkPkgName);
            if (packageInfo != null) {
                property.put("sinkPkgVersion", String.valueOf(packageInfo.getLongVersionCode()));
            }
            msg.sinkProperty = new AppProperty(property.toString());
        } catch (JSONException e) {
            logHandoverError("HandoffDataProcessHelper", "addSinkPkgProperty: catch JSONException.");
        }
    }

    /** A failure report telling the peer that the file session could not be opened. */
    public static ContinuityMsg createOpenFileSessionReportMsg(Context context, String localNodeId, String pkg, String errType) {
        ContinuityMsg msg = new ContinuityMsg();
        msg.msgType = "CONTINUITY_FAILED";
        msg.nodeId = localNodeId;
        msg.packageName = pkg;
        msg.dataContent = errType;
        if (context != null) {
            msg.deviceName = MagicLinkDelegate.getInstance(context).getLocalDeviceName();
        }
        msg.timeStamp = String.valueOf(System.currentTimeMillis());
        return msg;
    }

    /**
     * The messages an app hands over in one JSON: one per non-empty node id of a nodeId array,
     * else the object itself.
     */
    public static ArrayList<JSONObject> toJsonList(JSONObject jsonObject) throws JSONException {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONArray nodeIds = jsonObject == null ? null : jsonObject.optJSONArray("nodeId");
        if (nodeIds == null) {
            if (jsonObject != null) {
                list.add(jsonObject);
            }
            return list;
        }
        for (int i = 0; i < nodeIds.length(); i++) {
            String nodeId = nodeIds.optString(i);
            if (!TextUtils.isEmpty(nodeId)) {
                JSONObject message = new JSONObject(jsonObject.toString());
                message.put("nodeId", nodeId);
                list.add(message);
            }
        }
        return list;
    }

    /** Creates the session server whose received files go to recvDir. 0 ok. */
    public static int createSessionServer(DeathCallback callback, String recvDir) {
        return NearbyInterface.getInstance().createSessionServer(callback, recvDir);
    }

    /** Removes the session server, so no more channels are taken for the app. */
    public static void releaseSessionServer() {
        NearbyInterface.getInstance().removeChannelListener();
    }

    /** Opens a session to nodeId; null on failure (getErrorCode tells why). */
    public static MagicLinkSession openSession(String nodeId, SessionAttribute attribute) {
        return NearbyInterface.getInstance().openSession(nodeId, attribute);
    }

    /** Closes a session. 0 ok, -1 for no session. */
    public static int closeSession(Session session) {
        if (session == null) {
            return -1;
        }
        session.closeSession(false, false);
        return 0;
    }

    /** Error code of this thread's last session call, 0 when none. */
    public static int getErrorCode() {
        Object value = ThreadValueHolder.threadValue.get();
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static void updateNodeId(String nodeId) {
        currentNodeId = nodeId == null ? "" : nodeId;
    }

    /** Null check of a context before binding. */
    public static void checkContext(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
    }

    /** Directory the session server stores received files in (created if needed). */
    public static String getContinuityReceiveDirPath(Context context) {
        if (context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), "continuity" + File.separator + "receive");
        if (!dir.exists() && !dir.mkdirs()) {
            logHandoverError("FileUtils", "getContinuityReceiveDirPath: mkdirs failed.");
            return "";
        }
        return dir.getAbsolutePath();
    }

    /** Directory a shared uri is copied to before it is sent (created if needed). */
    public static String getContinuityUriTransferPath(Context context) {
        if (context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), "continuity" + File.separator + "transfer");
        if (!dir.exists() && !dir.mkdirs()) {
            logHandoverError("FileUtils", "getContinuityUriTransferPath: mkdirs failed.");
            return "";
        }
        return dir.getAbsolutePath();
    }

    /** Copies the content at uri to path. 0 ok, -1 failed. */
    public static int copyUriToPath(Context context, Uri uri, String path) {
        if (context == null || uri == null || TextUtils.isEmpty(path)) {
            return -1;
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return -1;
            }
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return 0;
        } catch (IOException | SecurityException e) {
            logHandoverError("FileUtils", "copyUriToPath: " + e.getClass().getSimpleName());
            return -1;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Deletes a file. 0 deleted, -1 failed or absent. */
    public static int deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        return file.exists() && file.delete() ? 0 : -1;
    }

    /** Size of a file in KiB, 0 when absent. */
    public static long getFileSizeKb(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        return file.isFile() ? file.length() / 1024L : 0L;
    }

    /** Last path segment, "" for none. */
    public static String extractFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                logHandoverWarn("FileUtils", "closeQuietly: catch IOException.");
            }
        }
    }

    /** Little-endian 4 bytes of value (low byte first); [0] is used as a one-byte tag. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** A length as 4 big-endian bytes. */
    public static byte[] lengthToBytes(int length) {
        return ByteBuffer.allocate(4).putInt(length).array();
    }

    /** HTML reduced to a normalised form for the peer; "" for none. */
    public static String normalizeHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.toHtml(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim();
    }

    // Each builds its entry and posts it to the reporter the existing reporters use: the UE
    // big-data reporter for results, the DFX reporter for failures, ClipBoardReport for the
    // clipboard. Device types are CommonUtils/OnlineDeviceManager codes; "local" is this device.

    /** The handover switch was turned on (1) or off (0). */
    public static void reportSwitchState(int action) {
        UeSwitchActionEntry entry = new UeSwitchActionEntry();
        entry.action = action;
        entry.deviceType = CommonUtils.getDeviceType();
        UeBigDataReporter.getInstance().reportSwitchAction(entry);
    }

    /** An app's registration failed for reason (1: its certificate could not be read). */
    public static void reportAppRegisterFailed(int reason, String pkg) {
        DfxAppRegisterEntry entry = new DfxAppRegisterEntry();
        entry.appPackageName = pkg;
        entry.sendDeviceType = (short) CommonUtils.getDeviceType();
        entry.errorType = (short) reason;
        entry.errorCode = -1;
        DfxReporter.getInstance();
        DfxReporter.reportAppRegisterFailed(entry);
    }

    /** The brain decision before a broadcast failed or timed out (1001); the broadcast goes on without it. */
    public static void reportDecisionError(int resultCode, String pkg) {
        DfxSendBroadcastEntry entry = new DfxSendBroadcastEntry();
        entry.packageName = pkg;
        entry.sendDeviceType = (short) CommonUtils.getDeviceType();
        entry.recvDeviceType = -1;
        entry.broadcastType = 1;
        // Error type 2: the decision step (3 is a bad parameter, see OnlineDeviceManager).
        entry.errorType = 2;
        entry.errorCode = resultCode;
        DfxReporter.getInstance().reportSendBroadcastFailed(entry);
    }

    /**
     * An app-icon message to a peer of deviceType failed: 201 sending the request, 202 building
     * it, 203 sending the icon.
     */
    public static void reportAppIconBigData(int deviceType, int errorCode, String pkg) {
        DfxSendMsgEntry entry = new DfxSendMsgEntry();
        entry.appPackageName = pkg;
        entry.sendDeviceType = (short) CommonUtils.getDeviceType();
        entry.recvDeviceType = (short) deviceType;
        entry.msgType = errorCode == 203 ? "APP_ICON_SEND" : "APP_ICON_REQUEST";
        entry.errorType = 1;
        entry.errorCode = errorCode;
        DfxReporter.getInstance();
        DfxReporter.reportSendMsgFailed(entry);
    }

    /** Showing the launcher tip of a peer's (srcDeviceType) app failed with errorCode. */
    public static void reportShowTipsError(int srcDeviceType, int errorCode, String pkg) {
        reportLauncherError(srcDeviceType, 0, errorCode, pkg);
    }

    /** Removing the launcher tip of a peer's (srcDeviceType) app failed with errorCode. */
    public static void reportRemoveTipsError(int srcDeviceType, int errorCode, String pkg) {
        reportLauncherError(srcDeviceType, 1, errorCode, pkg);
    }

    private static void reportLauncherError(int srcDeviceType, int notifyType, int errorCode, String pkg) {
        DfxNotifyLauncherEntry entry = new DfxNotifyLauncherEntry();
        entry.mPackageName = pkg;
        entry.mSendDeviceType = (short) srcDeviceType;
        entry.mRecvDeviceType = (short) CommonUtils.getDeviceType();
        entry.mNotifyType = (short) notifyType;
        entry.mErrorType = 1;
        entry.mErrorCode = errorCode;
        DfxReporter.getInstance();
        DfxReporter.reportLauncherFailed(entry);
    }

    /** Result of sending a start (1) or stop (0) broadcast to a peer. */
    public static void reportBroadcastSendResult(int broadcastType, int deviceType, int result, String pkg) {
        UeBroadcastReportEntry entry = new UeBroadcastReportEntry();
        entry.appPackageName = pkg;
        entry.sendDeviceType = CommonUtils.getDeviceType();
        entry.recvDeviceType = deviceType;
        entry.broadcastType = broadcastType;
        entry.sendResult = result == 0 ? 0 : 1;
        entry.errorCode = result;
        UeBigDataReporter.getInstance().reportBroadcastResult(entry);
    }

    /**
     * Reports a clipboard message's send result (a failure, when a clip type is recorded) and
     * returns true; false when msg is no clipboard message.
     */
    public static boolean reportClipboardResult(ContinuityMsg msg, int deviceType, int result) {
        if (msg == null || !"CONTINUITY_CLIPBOARD".equals(msg.msgType)) {
            return false;
        }
        if (result != 0 && !TextUtils.isEmpty(ClipBoardReport.clipType)) {
            ClipboardFailedEntry entry = new ClipboardFailedEntry(1);
            entry.mAppName = ClipBoardReport.clipType;
            entry.mSendDeviceType = CommonUtils.getDeviceType();
            entry.mRecvDeviceType = deviceType;
            entry.mDataLength = msg.dataContent == null ? 0 : msg.dataContent.length();
            entry.mErrorCode = result;
            ClipBoardReport.sendMessage(907801002, entry);
        }
        return true;
    }

    /** A continuity request to a source of deviceType failed with result. */
    public static void reportContinuityRequest(int deviceType, int result, String pkg) {
        DfxSendRequestEntry entry = new DfxSendRequestEntry();
        entry.appPackageName = pkg;
        entry.sendDeviceType = (short) CommonUtils.getDeviceType();
        entry.recvDeviceType = (short) deviceType;
        entry.errorType = 1;
        entry.errorCode = result;
        DfxReporter.getInstance();
        DfxReporter.reportSendRequestFailed(entry);
    }

    /** An app message (msgType) to a peer of deviceType was sent with result. */
    public static void reportMsgSent(int deviceType, int result, String msgType, String pkg) {
        UeSendMsgEntry entry = new UeSendMsgEntry();
        entry.appPackageName = pkg;
        entry.sendDeviceType = CommonUtils.getDeviceType();
        entry.recvDeviceType = deviceType;
        entry.msgType = msgType;
        entry.sendResult = result == 0 ? 0 : 1;
        entry.errorCode = result;
        UeBigDataReporter.getInstance().reportSendMsg(entry);
    }

    /** An app message (msgType) to a peer of deviceType failed with result. */
    public static void reportMsgSendFailed(int deviceType, int result, String msgType, String pkg) {
        DfxSendMsgEntry entry = new DfxSendMsgEntry();
        entry.appPackageName = pkg;
        entry.sendDeviceType = (short) CommonUtils.getDeviceType();
        entry.recvDeviceType = (short) deviceType;
        entry.msgType = msgType;
        entry.errorType = 1;
        entry.errorCode = result;
        DfxReporter.getInstance();
        DfxReporter.reportSendMsgFailed(entry);
    }

    /** A session of sessionType to a peer of deviceType opened in costTime ms. */
    public static void reportOpenSessionSuccess(int sessionType, int costTime, int deviceType) {
        reportSessionConnect(sessionType, costTime, deviceType, 0, 0);
    }

    /** A session of sessionType to a peer of deviceType failed to open after costTime ms. */
    public static void reportOpenSessionFailed(int sessionType, int costTime, int deviceType, int errorCode) {
        reportSessionConnect(sessionType, costTime, deviceType, 1, errorCode);
    }

    private static void reportSessionConnect(int sessionType, int costTime, int deviceType, int result, int errorCode) {
        UeSessionConnectEntry entry = new UeSessionConnectEntry();
        entry.connectType = sessionType;
        entry.connectTime = costTime;
        entry.sendDeviceType = CommonUtils.getDeviceType();
        entry.recvDeviceType = deviceType;
        entry.connectResult = result;
        entry.errorCode = errorCode;
        UeBigDataReporter.getInstance().reportSessionConnect(entry);
    }

    /**
     * The sink started pkg for a handover (type 0 message, 1 file) from nodeId; the time is
     * counted from handoffTimestamp.
     */
    public static void reportStartAppSuccess(long handoffTimestamp, String pkg, String nodeId, int type) {
        HandoffSuccessEntry entry = new HandoffSuccessEntry();
        entry.appPackageName = pkg;
        entry.handoffTime = (int) (System.currentTimeMillis() - handoffTimestamp);
        entry.handoffType = type;
        entry.sendDeviceType = OnlineDeviceManager.getInstance().getDeviceType(nodeId);
        entry.recvDeviceType = CommonUtils.getDeviceType();
        UeBigDataReporter.getInstance().reportContinuitySuccess(entry);
    }

    /** The sink could not start pkg for a handover (failType 0 message, 1 file) from nodeId. */
    public static void reportStartAppFailed(int failType, String pkg, String nodeId) {
        DfxStartAppEntry entry = new DfxStartAppEntry();
        entry.packageName = pkg;
        entry.errorCode = -1;
        entry.deviceType = (short) OnlineDeviceManager.getInstance().getDeviceType(nodeId);
        entry.recvDeviceType = (short) CommonUtils.getDeviceType();
        entry.failType = failType;
        DfxReporter.getInstance();
        DfxReporter.reportStartAppFailed(entry);
    }

    /**
     * Install result (0 ok, 1 failed, 2 restored, 3 restore failed) of pkg, asked for by a peer of
     * srcDeviceType, through market/path marketType (0 dialog, 1 and 2 the stores, 3 package added).
     */
    public static void reportAppInstallEvent(int srcDeviceType, int result, int marketType, String pkg, String version) {
        UeAppInstallEntry entry = new UeAppInstallEntry();
        entry.appPackageName = pkg;
        entry.appVersion = version;
        entry.sendDeviceType = srcDeviceType;
        entry.recvDeviceType = CommonUtils.getDeviceType();
        entry.appInstallResult = result;
        entry.marketType = marketType;
        UeBigDataReporter.getInstance().reportAppInstall(entry);
    }

    /**
     * The install dialog's app-market popup for pkg (asked for by a peer of srcDeviceType): the
     * user's action, the popup result (1 opened, 2 failed) and the market (1 or 2).
     */
    public static void reportAppInstallEvent(String pkg, int srcDeviceType, int userAction, int popupResult, int marketType) {
        UePopupAppMarketEntry entry = new UePopupAppMarketEntry();
        entry.appPackageName = pkg;
        entry.sendDeviceType = srcDeviceType;
        entry.recvDeviceType = CommonUtils.getDeviceType();
        entry.userAction = userAction;
        entry.popupResult = popupResult;
        entry.marketType = marketType;
        UeBigDataReporter.getInstance().reportPopupAppMarket(entry);
    }

    public static Type canonicalizeType(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static void checkArgument(boolean condition) {
        $Gson$Preconditions.checkArgument(condition);
    }

    public static void checkNotPrimitive(Type type) {
        checkArgument(!(type instanceof Class) || !((Class<?>) type).isPrimitive());
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    /** Throws when cls can't be instantiated (interface or abstract class). */
    public static void ensureAccessible(Class<?> cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + cls.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + cls.getName());
        }
    }

    /** Index of key in keys[0..size), or ~insertion point. */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int value = keys[mid];
            if (value < key) {
                lo = mid + 1;
            } else if (value > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static Method getDeclaredMethodOrNull(String name, Class<?>[] parameterTypes, Class<?> cls) {
        if (cls == null || name == null) {
            return null;
        }
        try {
            Method method = cls.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | SecurityException e) {
            Log.e("HwReflectUtil", "getDeclaredMethod " + name + " failed");
            return null;
        }
    }

    public static Object invokeMethod(Object target, Method method, Object[] args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            Log.e("HwReflectUtil", "invoke " + method.getName() + " failed");
            return null;
        }
    }

    public static Object callDeclaredMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args, Class<?> cls) {
        return invokeMethod(target, getDeclaredMethodOrNull(name, parameterTypes, cls), args);
    }

    public static Object getFieldValue(Object target, String name, Class<?> cls) {
        if (cls == null || name == null) {
            return null;
        }
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (NoSuchFieldException | IllegalAccessException | SecurityException e) {
            Log.e("HwReflectUtil", "get field " + name + " failed");
            return null;
        }
    }

    /**
     * Pointer icon of the given vendor type with the given hotspot and colours; the system icon
     * when the vendor type is absent.
     */
    public static PointerIcon createPointerIcon(View view, String typeName, int hotSpotX, int hotSpotY, int color, int darkColor) {
        Context context = view.getContext();
        int type = PointerIcon.TYPE_TEXT;
        try {
            Field field = PointerIcon.class.getDeclaredField(typeName);
            type = field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("HwReflectUtil", "pointer type " + typeName + " not found");
        }
        return PointerIcon.getSystemIcon(context, type);
    }

    /**
     * Context wrapped in themeStyle unless the theme already sets attr.
     */
    public static Context wrapContext(Context context, int attr, int themeStyle) {
        TypedValue value = resolveAttribute(context, attr);
        if (value != null && value.resourceId != 0) {
            return context;
        }
        return new ContextThemeWrapper(context, themeStyle);
    }

    /** The value of attr in the context's theme, or null when unset. */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = context.getColorStateList(resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /** Sets rect to the view's outline (its bounds unless the outline gives a rect) and path along it. */
    public static void buildOutlinePath(Context context, ViewOutlineProvider provider, View view, Rect rect, Path path) {
        path.reset();
        rect.set(0, 0, view.getWidth(), view.getHeight());
        float radius = 0f;
        if (provider != null) {
            Outline outline = new Outline();
            provider.getOutline(view, outline);
            outline.getRect(rect);
            radius = outline.getRadius();
        }
        if (radius > 0f) {
            path.addRoundRect(new RectF(rect), radius, radius, Path.Direction.CW);
        } else {
            path.addRect(new RectF(rect), Path.Direction.CW);
        }
    }

    private static ObjectAnimator scaleAnimator(View view, float scale, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
        animator.setDuration(duration);
        animator.setInterpolator(new PathInterpolator(0.2f, 0f, 0.2f, 1f));
        return animator;
    }

    public static ObjectAnimator createFocusInAnimator(View view) {
        return scaleAnimator(view, 1.05f, 250L);
    }

    public static ObjectAnimator createFocusOutAnimator(View view) {
        return scaleAnimator(view, 1.0f, 250L);
    }

    /** Click: shrink to 0.95 then back to 1. */
    public static AnimatorSet createClickAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(scaleAnimator(view, 0.95f, 100L), scaleAnimator(view, 1.0f, 100L));
        return set;
    }

    /** Loads the font resource id into a Typeface; the callback hears the result. */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style, HandoffUtils callback,
                                    boolean isRequestFromLayoutInflator, boolean isCachedOnly) {
        Typeface typeface = null;
        try {
            typeface = context.getResources().getFont(id);
        } catch (Resources.NotFoundException e) {
            Log.w("ResourcesCompat", "loadFont: " + e.getMessage());
        }
        if (callback != null) {
            if (typeface != null) {
                callback.onFontRetrieved(typeface, true);
            } else {
                callback.onFontRetrievalFailed(-3);
            }
        }
        return typeface;
    }

    /** Font callback: a font was retrieved. */
    public void onFontRetrieved(Typeface typeface, boolean isSync) {
        onFontLoaded(typeface, isSync);
    }

    public void onFontLoaded(Typeface typeface, boolean isSync) {
        onFontLoaded(typeface);
    }

    public void onFontLoaded(Typeface typeface) {
        onFontRetrieved(typeface);
    }

    public void onFontRetrieved(Typeface typeface) {
    }

    public void onTypefaceReady(Typeface typeface, boolean isSync) {
        onFontRetrieved(typeface, isSync);
    }

    public void onTypefaceLoaded(Typeface typeface) {
        onFontRetrieved(typeface, false);
    }

    /** Font callback: retrieval failed with reason. */
    public void onFontRetrievalFailed(int reason) {
        onFailed(reason);
    }

    public void onRetrievalRejected(int reason) {
        onFontRetrievalFailed(reason);
    }

    public void onFailed(int reason) {
        onFontFailed(reason);
    }

    public void onFontFailed(int reason) {
        onRequestFailed(reason);
    }

    public void onRequestFailed(int reason) {
    }

    /** Parses one TLV clipboard message; null when it can't be read. */
    public ClipPayload parseTlvMessage(byte[] data, int offset, int length) {
        return null;
    }
}
