// Stand-in for the platform level AppCompat's TintContextWrapper reads before it wraps a context
// (AppCompat, not on Maven Central): value is the running SDK level.
package unnamed;

import android.os.Build;

public final class ResourceIds {
    public static final int value = Build.VERSION.SDK_INT;

    private ResourceIds() {
    }
}
