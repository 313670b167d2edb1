package com.hihonor.kitassistant.sdk;

import android.util.Log;

/**
 * The kit assistant SDK's own log helper.
 */
final class LogUtil {
    private static final String TAG = "KitAssistantSDK";

    private LogUtil() {
    }

    static void a(String msg) {
        Log.i(TAG, msg);
    }
}
