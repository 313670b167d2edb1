/*
 * Converts a view's bounds to whole-pixel screen coordinates. It applies the view's own matrix and
 * position, then each ancestor's scroll, matrix and position, then the root view's screen
 * location. A view that is not attached to a window leaves rect unchanged.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

public abstract class ViewBoundsUtils {
    public static void getBoundsOnScreen(View view, Rect rect) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        RectF rectF = new RectF();
        rectF.set(0.0f, 0.0f, (float) view.getWidth(), (float) view.getHeight());
        view.getMatrix().mapRect(rectF);
        rectF.offset((float) view.getLeft(), (float) view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View view2 = (View) parent;
            rectF.offset((float) (-view2.getScrollX()), (float) (-view2.getScrollY()));
            view2.getMatrix().mapRect(rectF);
            rectF.offset((float) view2.getLeft(), (float) view2.getTop());
            parent = view2.getParent();
        }
        int[] location = new int[2];
        view.getRootView().getLocationOnScreen(location);
        rectF.offset((float) location[0], (float) location[1]);
        // For example, a 100 by 50 view at left 10, top 20, inside a root at left 0, top 0 with
        // scrollY 5 that is shown at screen (0, 30), with identity matrices throughout, gives (10,
        // 45, 110, 95).
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }
}
