// Stand-in for the device maker's system extension com.hihonor.android.app.PackageManagerEx: the
// preset (scan-install) apps of the system image, which the host lists, and their restore; a
// restore succeeds for a listed path whose APK exists and is recorded.
package com.hihonor.android.app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageManagerEx {
    private static final List<String> SCAN_INSTALL = new ArrayList<>();

    private static final List<String> RESTORED = new ArrayList<>();

    public static synchronized void addScanInstallPath(String path) {
        SCAN_INSTALL.add(path);
    }

    public static synchronized List<String> getScanInstallList() {
        return new ArrayList<>(SCAN_INSTALL);
    }

    public static synchronized boolean scanInstallApk(String path) {
        if (path == null || !SCAN_INSTALL.contains(path) || !new File(path).exists()) {
            return false;
        }
        RESTORED.add(path);
        return true;
    }

    public static synchronized List<String> getRestored() {
        return new ArrayList<>(RESTORED);
    }
}
