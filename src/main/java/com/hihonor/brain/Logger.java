/*
 * Static logging helper that writes every message under one Android log tag, prefixed with the
 * given source name and a colon; debug messages are discarded.
 */
package com.hihonor.brain;

import android.util.Log;

public class Logger {
    private static final String TAG = "BrainClient";

    private static final String COLON = ": ";

    private Logger() {
    }

    public static void info(String source, String msg) {
        Log.i(TAG, source + COLON + msg);
    }

    public static void error(String source, String msg) {
        Log.e(TAG, source + COLON + msg);
    }

    public static void warn(String source, String msg) {
        Log.w(TAG, source + COLON + msg);
    }

    public static void debug(String source, String msg) {
    }
}
