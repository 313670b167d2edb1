/*
 * Orders accessibility nodes by screen position: top edge first, then left, then bottom, then
 * right. The left and right comparisons are reversed in right-to-left layouts.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public final class RectPositionComparator implements Comparator {
    /**
     * Scratch rectangles reused on every compare, so one instance should serve one sort at a time.
     */
    public final Rect bounds1 = new Rect();
    public final Rect bounds2 = new Rect();
    public final boolean isRtl;
    public final UeBigDataReporter listener;

    public RectPositionComparator(boolean isRtl, UeBigDataReporter listener) {
        this.isRtl = isRtl;
        this.listener = listener;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        // Fails with NullPointerException if no listener was given.
        this.listener.getClass();
        AccessibilityNodeHolder node1 = (AccessibilityNodeHolder) obj1;
        Rect bounds1 = this.bounds1;
        node1.getBoundsInScreen(bounds1);
        AccessibilityNodeHolder node2 = (AccessibilityNodeHolder) obj2;
        Rect bounds2 = this.bounds2;
        node2.getBoundsInScreen(bounds2);

        if (bounds1.top < bounds2.top) {
            return -1;
        } else if (bounds1.top > bounds2.top) {
            return 1;
        } else if (bounds1.left < bounds2.left) {
            return this.isRtl ? 1 : -1;
        } else if (bounds1.left > bounds2.left) {
            return this.isRtl ? -1 : 1;
        } else if (bounds1.bottom < bounds2.bottom) {
            return -1;
        } else if (bounds1.bottom > bounds2.bottom) {
            return 1;
        } else if (bounds1.right < bounds2.right) {
            return this.isRtl ? 1 : -1;
        } else {
            return bounds1.right > bounds2.right ? this.isRtl ? -1 : 1 : 0;
        }
    }
}
