// Stand-in for the device maker's data-bus SDK (com.hihonor.hwddmp.servicebus.SessionAttribute):
// the kind of session asked for when a channel is opened, plus keyed int[] options
// (e.g. key 1 = ordered route preference, key 7 = open timeout in ms).
package com.hihonor.hwddmp.servicebus;

import android.util.SparseArray;

public class SessionAttribute {
    private final int type;

    private final SparseArray<int[]> attributes = new SparseArray<>();

    public SessionAttribute(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Opens are synchronous: the caller waits for the channel to answer.
     */
    public boolean isAsync() {
        return false;
    }

    public int[] getAttribute(int key) {
        return attributes.get(key);
    }

    public void setAttribute(int key, int[] value) {
        attributes.put(key, value);
    }
}
