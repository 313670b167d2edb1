package unnamed;

import android.content.Context;

/**
 * Where the device monitor service lives: DeviceManager.connect binds its action in this package
 * (MagicLinkDelegate binds the same service in com.hihonor.nearby).
 */
public final class PackageUtils {
    public static final PackageUtils INSTANCE = new PackageUtils();

    private PackageUtils() {
    }

    public final String getServicePackageName(Context context) {
        return "com.hihonor.nearby";
    }
}
