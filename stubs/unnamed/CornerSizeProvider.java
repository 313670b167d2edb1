// Stand-in for com.google.android.material.shape.CornerSize (Material, served, but not under the
// names app code calls): the size of a shape corner for given bounds.
package unnamed;

import android.graphics.RectF;

public interface CornerSizeProvider {
    float getCornerSize(RectF bounds);
}
