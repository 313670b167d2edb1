// Stand-in for the device maker's system extension com.hihonor.android.hardware.input.InputManagerEx:
// a registry of per-app input listeners. dispatchInput (the input side) tells the listeners of
// that app, each at most once per the interval it registered with.
package com.hihonor.android.hardware.input;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InputManagerEx {
    private static final class Entry {
        final AppInputListenerEx listener;
        final int intervalMs;
        long lastDelivered = Long.MIN_VALUE;

        Entry(AppInputListenerEx listener, int intervalMs) {
            this.listener = listener;
            this.intervalMs = intervalMs;
        }
    }

    private static final Map<String, List<Entry>> LISTENERS = new LinkedHashMap<>();

    public static synchronized void registerAppInputChanged(Context context, String packageName,
            AppInputListenerEx listener, int intervalMs) {
        if (packageName == null || listener == null) {
            return;
        }
        List<Entry> entries = LISTENERS.get(packageName);
        if (entries == null) {
            entries = new ArrayList<>();
            LISTENERS.put(packageName, entries);
        }
        for (Entry entry : entries) {
            if (entry.listener == listener) {
                return;
            }
        }
        entries.add(new Entry(listener, intervalMs));
    }

    public static synchronized void unRegisterAppInputChanged(Context context, String packageName,
            AppInputListenerEx listener) {
        List<Entry> entries = LISTENERS.get(packageName);
        if (entries != null) {
            entries.removeIf(entry -> entry.listener == listener);
        }
    }

    /** The user gave input to the app. */
    public static void dispatchInput(String packageName) {
        List<AppInputListenerEx> due = new ArrayList<>();
        long now = SystemClock.uptimeMillis();
        synchronized (InputManagerEx.class) {
            List<Entry> entries = LISTENERS.get(packageName);
            if (entries == null) {
                return;
            }
            for (Entry entry : entries) {
                if (entry.lastDelivered == Long.MIN_VALUE || now - entry.lastDelivered >= entry.intervalMs) {
                    entry.lastDelivered = now;
                    due.add(entry.listener);
                }
            }
        }
        for (AppInputListenerEx listener : due) {
            listener.onInput(packageName);
        }
    }
}
