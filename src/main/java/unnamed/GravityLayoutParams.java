/*
 * Margin layout params with an added integer gravity, which is read from XML, copied from another
 * GravityLayoutParams, or reset to 0 for generic params.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class GravityLayoutParams extends ViewGroup.MarginLayoutParams {
   public int gravity = 0;

   public GravityLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Reads index 0 with a default of 0, then recycles the TypedArray right away, as
      // obtainStyledAttributes requires.
      TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.appCompatTextAttrs);
      this.gravity = array.getInt(0, 0);
      array.recycle();
   }

   public GravityLayoutParams() {
      // -2 is WRAP_CONTENT, for both width and height.
      super(-2, -2);
      this.gravity = 8388627;
   }

   public GravityLayoutParams(GravityLayoutParams source) {
      super(source);
      this.gravity = 0;
      this.gravity = source.gravity;
   }

   public GravityLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
      this.gravity = 0;
   }
}
