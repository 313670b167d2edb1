// Stand-in for the device maker's system extension com.hihonor.android.app.HiEvent: one event for
// the HiView reporting sink, an id and its content.
package com.hihonor.android.app;

import org.json.JSONException;
import org.json.JSONObject;

public class HiEvent {
    private final int id;

    private final JSONObject params;

    private final String content;

    public HiEvent(int id) {
        this(id, new JSONObject(), null);
    }

    HiEvent(int id, JSONObject params, String content) {
        this.id = id;
        this.params = params == null ? new JSONObject() : params;
        this.content = content;
    }

    public HiEvent putString(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public HiEvent putInt(String key, int value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public int getId() {
        return id;
    }

    /** The content as reported: the given text, or the parameters as JSON. */
    public String getContent() {
        return content != null ? content : params.toString();
    }

    @Override
    public String toString() {
        return id + " " + getContent();
    }
}
