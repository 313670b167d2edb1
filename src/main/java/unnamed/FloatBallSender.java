/*
 * Implements several unrelated callback interfaces in one class, with type choosing how construct
 * and onResult behave. The static sendFloatBall packs a FloatBallConfig and a deadline into a
 * Bundle and passes it to the assistant content provider's handleFloatBall method. It does so only
 * off the main thread and only when checkAssistantPackage accepts the installed package, which it
 * checks by reading the hidden privateFlags field by reflection. bitmapToBase64 turns each bitmap
 * into a string for the Bundle. provideSummary shows a ListPreference's chosen entry or a not-set
 * string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.gson.internal.ObjectConstructor;
import com.hihonor.handoff.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public class FloatBallSender implements OnSettingChangeListener, Preference.SummaryProvider, ObjectConstructor, VisibilityPredicate {
    public static FloatBallSender instance;
    /**
     * 4 makes construct return a TreeSet, 5 an ArrayList, and anything else a TreeMap; onResult
     * logs the show-tips message for 0 and the remove-tips message otherwise.
     */
    public final int type;

    public FloatBallSender(int i) {
        this.type = i;
    }

    /**
     * No action is taken when a menu closes.
     */
    @Override
    public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
    }

    // not main thread
    public static void sendFloatBall(long deadLong, Context context, FloatBallConfig config) {
        // Both checks run before any bitmap is encoded, so a rejected call does no work and sends
        // nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("FloatBallSender", "can`t run in main thread!");
            return;
        }

        boolean checkResult = checkAssistantPackage(context, "com.hihonor.assistant");
        if (!checkResult) {
            Log.e("FloatBallSender", "checkAssistantPackage ERROR!");
            return;
        }
        // deadLong is sent as given; iconUrl and notifyPendingIntent are always null.
        Bundle bundle = new Bundle();
        bundle.putInt("displayType", config.displayType);
        bundle.putInt("action", config.action);
        bundle.putString("business", config.business);
        bundle.putString("businessId", config.businessId);
        bundle.putString("businessName", config.businessName);
        bundle.putLong("deadLong", deadLong);
        bundle.putStringArrayList("titles", config.titles);
        bundle.putStringArrayList("subtitles", config.subtitles);
        bundle.putString("iconUrl", null);
        bundle.putParcelable("clickPendingIntent", config.clickPendingIntent);
        bundle.putParcelable("notifyPendingIntent", null);
        // The bitmaps shift one key: config.topBitmap goes under iconBitmap, config.bottomBitmap
        // under topBitmap, and bottomBitmap always gets the empty string from a null bitmap.
        bundle.putString("iconBitmap", bitmapToBase64(config.topBitmap));
        bundle.putString("topBitmap", bitmapToBase64(config.bottomBitmap));
        bundle.putString("bottomBitmap", bitmapToBase64((Bitmap) null));
        context.getContentResolver().call(Uri.parse("content://com.hihonor.assistant.business"), "handleFloatBall", (String) null, bundle);
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence entry = listPreference.getEntry();
        // A null entry and an empty entry both fall back to R.string.not_set.
        return TextUtils.isEmpty(entry) ? listPreference.getContext().getString(R.string.not_set) : entry;
    }

    @Override
    public Object construct() {
        switch (this.type) {
            case 4:
                return new TreeSet();
            case 5:
                return new ArrayList();
            default:
                return new TreeMap();
        }
    }

    @Override
    public boolean onSubMenuOpened(MenuModel subMenu) {
        return false;
    }


    @Override
    public void onResult(int i) {
        switch (this.type) {
            case 0:
                HandoffUtils.logHandoverInfo("YOYOCardManager", "notifyYOYOSuggestionShowTips: remove tips onResult: " + i);
                return;
            default:
                HandoffUtils.logHandoverInfo("YOYOCardManager", "notifyYOYOSuggestionRemoveTips: onResult: " + i);
                return;
        }
    }


    /**
     * A null bitmap gives the empty string. Flag 0 is Base64.DEFAULT, which inserts line breaks
     * into the output; PNG is lossless, so the quality of 100 has no effect.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            Log.i("FloatBallSender", "no need bitmap!");
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
    }

    /**
     * Returns true only when the package is installed and bit 0x100000 of privateFlags is set; a
     * missing package, a missing field or an access failure is logged and returns false.
     */
    private static boolean checkAssistantPackage(Context context, String packageName) {

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            Field privateFlags = applicationInfo.getClass().getDeclaredField("privateFlags");
            if (privateFlags != null) {
                privateFlags.setAccessible(true);
                boolean isSignedWithPlatformKey = (privateFlags.getInt(applicationInfo) & 0x100000) != 0;
                Log.i("FloatBallSender", "isSignedWithPlatformKey:" + isSignedWithPlatformKey);
                return isSignedWithPlatformKey;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FloatBallSender", "assistant not install!");
            return false;
        } catch (NoSuchFieldException e) {
            Log.e("FloatBallSender", "NoSuchFieldException ,privateFlags  not found!");
            return false;
        } catch (IllegalAccessException e) {
            Log.e("FloatBallSender", "method invoke error!");
            return false;
        }

    }
}
