// Stand-in for the device maker's system extension com.hihonor.android.util.HwPCUtilsEx: whether
// the device is projecting in PC mode (off unless the host switches it on).
package com.hihonor.android.util;

public class HwPCUtilsEx {
    private static volatile boolean pcCastMode;

    public static void setPcCastMode(boolean on) {
        pcCastMode = on;
    }

    public static boolean isPcCastMode() {
        return pcCastMode;
    }
}
