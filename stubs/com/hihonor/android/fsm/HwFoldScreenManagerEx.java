// Stand-in for the device maker's system extension com.hihonor.android.fsm.HwFoldScreenManagerEx:
// the fold state of the screen (a bar-type device unless the host declares a foldable one).
package com.hihonor.android.fsm;

public class HwFoldScreenManagerEx {
    private static volatile boolean foldable;

    private static volatile int displayMode;

    public static void setFoldState(boolean isFoldable, int mode) {
        foldable = isFoldable;
        displayMode = mode;
    }

    public static boolean isFoldable() {
        return foldable;
    }

    public static int getDisplayMode() {
        return displayMode;
    }
}
