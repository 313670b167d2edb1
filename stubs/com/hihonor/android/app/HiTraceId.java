// Stand-in for the device maker's system extension com.hihonor.android.app.HiTraceId: a 16-byte
// trace id.
package com.hihonor.android.app;

import java.util.Arrays;

public class HiTraceId {
    public static final int LENGTH = 16;

    private final byte[] bytes = new byte[LENGTH];

    public HiTraceId(byte[] id) {
        if (id != null) {
            System.arraycopy(id, 0, bytes, 0, Math.min(id.length, LENGTH));
        }
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HiTraceId && Arrays.equals(bytes, ((HiTraceId) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
