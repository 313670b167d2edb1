// Stand-in for the device maker's system extension com.hihonor.android.app.HiViewEx: builds events
// for the HiView sink from JSON or text, and reports them (and the data bus's session reports)
// into that sink.
package com.hihonor.android.app;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportInfo;

public class HiViewEx {
    public static HiEvent byJson(int id, JSONObject json) {
        return new HiEvent(id, json, null);
    }

    public static HiEvent byContent(int id, Context context, String content) {
        return new HiEvent(id, null, content);
    }

    public static void report(HiEvent event) {
        HiView.report(event);
    }

    /** A session event of the data-bus client, reported under its event type. */
    public static void report(ReportInfo info) {
        if (info == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", info.errCode);
            json.put("sessionName", info.sessionName);
            json.put("duration", info.duration);
            json.put("sessionType", info.sessionType);
            json.put("sessionKey", info.sessionKey);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        HiView.report(new HiEvent(info.eventType, json, null));
    }
}
