/*
 * Supplies one constant corner size whatever bounds are passed, with value equality so instances
 * of equal size compare equal.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/** A corner size that always returns the same value, regardless of the bounds. */
public final class FixedCornerSize implements CornerSizeProvider
{
  public final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  @Override
  public final float getCornerSize(RectF bounds) {
    return size;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof FixedCornerSize)) {
      return false;
    }

    FixedCornerSize p = (FixedCornerSize) o;
    // Uses float ==, so instances holding NaN never equal each other, while 0.0f equals -0.0f.
    return size == p.size;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {size});
  }
}
