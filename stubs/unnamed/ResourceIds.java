// Stand-in for the platform level AppCompat's TintContextWrapper reads before it wraps a context
// (AppCompat, served, but not under the names app code calls): value is the running SDK level.
package unnamed;

import android.os.Build;

public final class ResourceIds {
    public static final int value = Build.VERSION.SDK_INT;

    private ResourceIds() {
    }
}
