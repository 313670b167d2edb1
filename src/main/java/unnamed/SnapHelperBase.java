/*
 * Abstract base for snap helpers that subclasses complete with the distance and axis-helper
 * lookups.
 */
package unnamed;

import android.view.View;

public abstract class SnapHelperBase extends FlingHandler {
    public abstract int[] calculateDistanceToFinalSnap(LayoutAxis layoutAxis, View view);

    public abstract LayoutMeasureHelper getHorizontalHelper(LayoutAxis layoutAxis);

    public abstract LayoutMeasureHelper getVerticalHelper(LayoutAxis layoutAxis);

    public static int distanceToCenter(View view, LayoutMeasureHelper helper) {
        int start = helper.getDecoratedStart(view);
        int childCenter = helper.getDecoratedMeasurement(view) / 2 + start;
        int paddingStart = helper.getStartAfterPadding();
        // Signed offset of the child's centre from the centre of the padded area: start 100 and
        // size 50 give 125, padding 10 and space 200 give 110, so the result is 15.
        return childCenter - (helper.getTotalSpace() / 2 + paddingStart);
    }
}
