// Stand-in for the device maker's system extension com.hihonor.android.app.HiView: the reporting
// sink. Every reported event is recorded (id and content) and written to the log.
package com.hihonor.android.app;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HiView {
    private static final List<HiEvent> EVENTS = new ArrayList<>();

    public static void report(HiEvent event) {
        if (event == null) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        Log.i("HiView", "report " + event);
    }

    public static List<HiEvent> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clear() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
