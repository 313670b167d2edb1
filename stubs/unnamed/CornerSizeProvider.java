// Stand-in for com.google.android.material.shape.CornerSize (Material, not on Maven Central): the size
// of a shape corner for given bounds.
package unnamed;

import android.graphics.RectF;

public interface CornerSizeProvider {
    float getCornerSize(RectF bounds);
}
