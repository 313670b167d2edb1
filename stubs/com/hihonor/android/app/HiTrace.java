// Stand-in for the device maker's system extension com.hihonor.android.app.HiTrace: the trace id
// of the current thread (all zero until one is set) and trace points written to the log.
package com.hihonor.android.app;

import android.util.Log;

import java.util.Locale;

public class HiTrace {
    private static final ThreadLocal<HiTraceId> CURRENT = new ThreadLocal<>();

    public static HiTraceId getId() {
        HiTraceId id = CURRENT.get();
        return id == null ? new HiTraceId(null) : id;
    }

    public static void setId(HiTraceId id) {
        if (id == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(id);
        }
    }

    public static void tracePoint(int type, HiTraceId id, String format, Object[] args) {
        String message = args == null ? format : String.format(Locale.ROOT, format, args);
        Log.d("HiTrace", "[" + type + "][" + id + "] " + message);
    }
}
