/*
 * Static helpers for a handoff feature that convert between drawables, bitmaps and Base64 PNG
 * text, look up an app's label, icon and the foreground package, and read system properties to
 * classify the device and its capabilities. They also hash and mask strings and check a shared
 * package list for the cover screen. The methods share no state except that list. Lookup failures
 * are logged through HandoffUtils and become an empty string, null, an empty Optional, false, -1
 * or a fixed hash string rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Base64;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通用工具类
 */

abstract public class CommonUtils{

    /**
     * Sentinel -1; getDeviceType returns its int value when the device-type property is empty.
     */
    public static final Long INVALID_VALUE = -1L;

    /**
     * bitmap转字符串
     *
     * @param bitmap Bitmap
     * @return String
     */
    public static String bitmapToString(Bitmap bitmap) {
        // Encodes the bitmap as PNG, which is lossless so the quality 100 has no effect, and then
        // as Base64. DEFAULT flags break the text into lines, which the matching DEFAULT decode in
        // stringToBitmap accepts. An IOException yields an empty string.
        String result;
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            result = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            HandoffUtils.logHandoverError("CommonUtils","bitmapToString error!");
            result = "";
        }
        return result;
    }
    /**
     * 是否打开WiFi
     *
     * @param context 上下文
     * @return true：打开
     */
    public static boolean isWifiEnabled(Context context) {
        // Returns false when the Wi-Fi service is unavailable as well as when Wi-Fi is off.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * 字符串转bitmap
     *
     * @param string String
     * @return Bitmap
     */
    public static Bitmap stringToBitmap(String string) {
        // Reverses bitmapToString. Malformed Base64 throws IllegalArgumentException and yields
        // null, and decodeByteArray itself returns null when the bytes are not a decodable image.
        Bitmap bitmap;
        try {
            byte[] bitmapByte = Base64.decode(string, Base64.DEFAULT);

            bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        } catch (IllegalArgumentException e) {
            HandoffUtils.logHandoverError("CommonUtils","stringToBitmap error!");
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获取应用的icon的Base64格式字符串
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return 应用的icon的Base64格式字符串
     */
    public static String getAppIconBase64(Context context, String pkgName) {
        // Chains package lookup, icon loading, drawableToBitmap and bitmapToString. An unknown
        // package, or a null drawable or bitmap at any step, gives "" instead of an encoding.
        Drawable appIconDrawable = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            appIconDrawable = packageManager.getApplicationInfo(pkgName, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            HandoffUtils.logHandoverError("CommonUtils", "getAppIconDrawable by packageName " + pkgName + " error!");
        }
        if (appIconDrawable == null) {
            return "";
        }

        Bitmap appIconBitmap = drawableToBitmap(appIconDrawable);
        if (appIconBitmap == null) {
            return "";
        }

        return bitmapToString(appIconBitmap);
    }

    /**
     * 获取应用名称
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return 应用名
     */
    public static String getApplicationName(Context context, String pkgName) {
        // Reads the label the package manager reports for the installed app; an unknown package
        // gives "", so callers cannot tell a missing app from an empty label.
        PackageManager packageManager = context.getPackageManager();
        String name;
        try {
            name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkgName, PackageManager
                    .GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            HandoffUtils.logHandoverError("CommonUtils","getApplicationNameByPackageName error!");
            name = "";
        }
        return name;
    }

    /**
     * 获取资源文件图片转换为Bitmap
     *
     * @param context    上下文
     * @param drawableId 资源文件id
     * @return Bitmap对象
     */
    public static Optional<Bitmap> getBitmapFromDrawableId(Context context, int drawableId) {
        // Loads the drawable through the application context with its theme, so themed attributes
        // resolve against the app theme rather than an activity's. A null context or a missing
        // resource gives an empty Optional; otherwise the result wraps whatever drawableToBitmap
        // produces.
        if (context == null) {
            HandoffUtils.logHandoverError("CommonUtils","getBitMapFromDrawableId : context is null!");
            return Optional.empty();
        }
        Optional<Drawable> drawableOptional;
        try {
            drawableOptional = Optional.ofNullable(
                context.getApplicationContext().getResources().getDrawable(drawableId,
                    context.getApplicationContext().getTheme()));
        } catch (Resources.NotFoundException exception) {
            HandoffUtils.logHandoverError("CommonUtils","can not found resource!");
            drawableOptional = Optional.empty();
        }
        Drawable drawable = drawableOptional.orElse(null);
        return Optional.ofNullable(drawableToBitmap(drawable));
    }

    /**
     * drawble图片转为Bitmap对象
     *
     * @param drawable 需要转换的draw对象
     * @return 转换为Bitmap对象
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Draws the drawable into a new ARGB_8888 bitmap of its intrinsic size, and setting its
        // bounds to the full canvas makes it fill that bitmap. A null drawable gives null.
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap =
                Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * 隐藏原字符串的后一半字符
     *
     * @param content 原字符串
     * @return 隐藏后的字符串
     */
    public static String maskString(String content) {
        // Keeps the first half of the characters, rounded down, and appends three asterisks
        // whatever the length: "abcdef" gives "abc***" and "abcde" gives "ab***". Null or empty
        // input gives "".
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // 若只有一位则全部隐藏
        if (content.length() < 2) {
            return "*";
        }

        return content.substring(0, content.length() / 2) + "***";
    }

    /**
     * Maps the build characteristics property to a device code: "default" is 1, "tablet" is 2 and
     * "tv" is 3, while an empty property and any other value both give -1. isDefaultDevice,
     * isTablet and isTv read the same property, so isTablet() is true exactly when this returns 2.
     */
    public static int getDeviceType() {
        String deviceType = SystemPropertiesEx.get("ro.build.characteristics", "");
        if (TextUtils.isEmpty(deviceType)) {
            return INVALID_VALUE.intValue();
        }

        final int invalidValue = -1;
        if ("default".equals(deviceType)) {
            return 1;
        }
        if ("tablet".equals(deviceType)) {
            return 2;
        }
        if ("tv".equals(deviceType)) {
            return 3;
        }
        return invalidValue;
    }

    /**
     * 将string转为sha256编码的字符串
     *
     * @param str 原字符串
     * @return sha256编码string
     */
    public static String getSha256(String str) {
        // Hashes the UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters. Null or
        // empty input and either caught exception return the fixed hex constant instead, so the
        // result is never null.
        if (TextUtils.isEmpty(str)) {
            HandoffUtils.logHandoverError("CommonUtils","getSha256 str is null");
            return "6fad397603afbf8e65d96d9569923ecf724da137fb197b0d6e70b1bbb65b0510";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] digestBytes = messageDigest.digest();
            Optional<String> optional;
            if (digestBytes == null) {
                optional = Optional.empty();
            } else {
                StringBuilder hexBuilder = new StringBuilder(digestBytes.length * 2);
                for (byte digestByte : digestBytes) {
                    // Masking with 0xff stops sign extension, so the byte -1 prints as "ff" rather
                    // than "ffffffff" and every byte takes exactly two digits.
                    hexBuilder.append(String.format("%02x", digestByte & 0xff));
                }
                optional = Optional.of(hexBuilder.toString());
            }
            return optional.orElse("6fad397603afbf8e65d96d9569923ecf724da137fb197b0d6e70b1bbb65b0510");
        } catch (NoSuchAlgorithmException ex) {
            HandoffUtils.logHandoverError("CommonUtils","getSha256 NoSuchAlgorithmException");
        } catch (UnsupportedEncodingException ex) {
            HandoffUtils.logHandoverError("CommonUtils","getSha256 UnsupportedEncodingException");
        }
        return "6fad397603afbf8e65d96d9569923ecf724da137fb197b0d6e70b1bbb65b0510";
    }

    /**
     * 获取当前前端包名
     *
     * @return String
     */
    public static String getTopPackageName() {
        // Reads the top-activity bundle and returns the package of its activityInfo entry. A
        // missing bundle, a value that is not an ActivityInfo, or a SecurityException leaves the
        // result "".
        String packageName = "";
        try {
            final BaseBundle bundle = ActivityManagerEx.getTopActivity();
            if (bundle != null && bundle.get("activityInfo") instanceof ActivityInfo) {
                ActivityInfo info = (ActivityInfo) bundle.get("activityInfo");
                if (info != null) {
                    packageName = info.packageName;
                }
            } else {
                HandoffUtils.logHandoverWarn("CommonUtils","getTopPackageName: can not get front app.");
            }
        } catch (SecurityException e) {
            HandoffUtils.logHandoverError("CommonUtils","getTopPackageName: catch SecurityException.");
        }
        return packageName;
    }

    /**
     * Home键桌面弹起
     *
     * @return Home键桌面弹起
     */
    public static boolean isLauncherOnTop() {
        // True only when the foreground package equals the launcher package exactly; an unreadable
        // top package counts as not on top.
        String topPackageName = getTopPackageName();
        if (TextUtils.isEmpty(topPackageName) || !topPackageName.equals("com.hihonor.android.launcher")) {
            HandoffUtils.logHandoverDebug("CommonUtils");
            return false;
        }
        return true;
    }

    /**
     * 设备是否为平板
     *
     * @return true：平板
     */
    public static boolean isTablet() {
        // Reads the same property as getDeviceType and is true only for the exact value "tablet".
        String deviceType = SystemPropertiesEx.get("ro.build.characteristics", "");
        boolean isTablet = false;
        if (TextUtils.isEmpty(deviceType)) {
            return isTablet;
        }
        if ("tablet".equals(deviceType)) {
            isTablet = true;
        }
        return isTablet;
    }

    /**
     * 判断设备是否为手机默认形态
     *
     * @return true:是手机默认形态
     */
    public static boolean isDefaultDevice() {
        // True only for the exact property value "default", which matches code 1 of getDeviceType.
        String deviceType = SystemPropertiesEx.get("ro.build.characteristics", "");
        boolean isSuccess;
        if (TextUtils.isEmpty(deviceType)) {
            isSuccess = false;
        } else if ("default".equals(deviceType)) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 判断目标设备是否支持targetCapability
     *
     * @param targetCapability 功能
     * @return true:支持
     */
    public static boolean isSupportTargetCapability(String targetCapability) {
        // Returns false and logs a warning for an empty argument.
        if (TextUtils.isEmpty(targetCapability)) {
            HandoffUtils.logHandoverWarn("CommonUtils","isSupportTargetCapability: param is null.");
            return false;
        }

        String capabilityLevel = SystemPropertiesEx.get("msc.super_device.capability_level", "");

        if (TextUtils.isEmpty(capabilityLevel)) {
            HandoffUtils.logHandoverWarn("CommonUtils","isSupportTargetCapability: capabilityLevel is null.");
            return false;
        }
        // The property is a comma-separated list matched by exact equality with no trimming: for
        // "a,b" the capability "b" matches, but for "a, b" only " b" would. Empty segments are
        // skipped.
        String[] strArray = capabilityLevel.split(",");
        for (String str : strArray) {
            if (!TextUtils.isEmpty(str) && str.equals(targetCapability)) {
                return true;
            }
        }
        HandoffUtils.logHandoverWarn("CommonUtils","isSupportTargetCapability: capabilityLevel:" + capabilityLevel);
        return false;
    }

    /**
     * 判断设备是否为TV设备
     *
     * @return true:是TV设备
     */
    public static boolean isTv() {
        // True only for the exact property value "tv", which matches code 3 of getDeviceType.
        String deviceType = SystemPropertiesEx.get("ro.build.characteristics", "");
        boolean isSuccess;
        if (TextUtils.isEmpty(deviceType)) {
            isSuccess = false;
        } else if ("tv".equals(deviceType)) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Packages shown on a flip phone's outside (cover) screen. Filled by whoever knows the list;
     * empty means no app is allowed there.
     */
    public static final List<String> outsideScreenApps = new CopyOnWriteArrayList<>();

    /**
     * A folded flip phone runs on its small outside screen, so the system configuration reports a
     * small screen layout.
     */
    public static boolean isFlipPhoneFolding() {
        // screenLayout packs several fields into one int, so the mask isolates the size bits
        // before comparing them with SMALL.
        int screenLayout = Resources.getSystem().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Exact, case-sensitive lookup in outsideScreenApps; empty or null names return false, and an
     * empty list rejects every package. Because the list is copy-on-write, this read can run while
     * another thread changes it.
     */
    public static boolean isInOutsideScreenAppList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HandoffUtils.logHandoverWarn("CommonUtils", "isInOutsideScreenAppList: param is null.");
            return false;
        }
        return outsideScreenApps.contains(packageName);
    }
}
