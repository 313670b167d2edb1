package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

public abstract class ViewMatrixUtils {
  public static final ThreadLocal matrixThreadLocal = new ThreadLocal<>();
  public static final ThreadLocal rectThreadLocal = new ThreadLocal<>();

  /**
   * Prepends to <var>coord</var> the transform from <var>view</var>'s coordinates to
   * <var>ancestor</var>'s coordinates. If <var>view</var> is not a child of
   * <var>ancestor</var>, the result is undefined.
   *
   * @param ancestor the view that contains <var>view</var>
   * @param view the view to compute the transform of
   * @param coord the matrix that receives the transform
   */
  public static void mapMatrixToAncestor(ViewParent ancestor, View view,
      Matrix coord) {
    // Recursing first means outer transforms are prepended before inner ones. A point is mapped by
    // this view's matrix, then its offset, then each parent's scroll. Recursion stops at ancestor,
    // whose own scroll is not applied.
    ViewParent parent = view.getParent();
    if (parent instanceof View && parent != ancestor) {
      View vp = (View) parent;
      mapMatrixToAncestor(ancestor, vp, coord);
      coord.preTranslate(-vp.getScrollX(), -vp.getScrollY());
    }
    coord.preTranslate(view.getLeft(), view.getTop());
    if (!view.getMatrix().isIdentity()) {
      coord.preConcat(view.getMatrix());
    }
  }
}
