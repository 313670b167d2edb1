/*
 * Holds a fixed array of nine card-styling attribute resource IDs; each attribute's index in the
 * array is its position in this list.
 */
package unnamed;

import com.hihonor.handoff.R;

public abstract class AttributeIds {
    public static final int[] ids =
            {R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation,
                    R.attr.cardMaxElevation, R.attr.cardUseCompatPadding, R.attr.hwElevateOnFocus,
                    R.attr.hwBackgroundTintEnabled, R.attr.contentPaddingLeft,
                    R.attr.hwFocusedScaleAnimEnabled
            };
}
