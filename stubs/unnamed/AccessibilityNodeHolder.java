// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat (AndroidX core, served,
// but not under the names app code calls): wraps a platform AccessibilityNodeInfo.
package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeHolder {
    public final AccessibilityNodeInfo info;

    public AccessibilityNodeHolder(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void getBoundsInScreen(Rect outBounds) {
        info.getBoundsInScreen(outBounds);
    }
}
