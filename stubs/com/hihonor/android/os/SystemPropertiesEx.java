// Stand-in for the device maker's system extension com.hihonor.android.os.SystemPropertiesEx:
// reads system properties through android.os.SystemProperties (settable with SystemProperties.set).
package com.hihonor.android.os;

import android.os.SystemProperties;

public class SystemPropertiesEx {
    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}
