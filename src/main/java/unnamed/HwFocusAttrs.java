package unnamed;

import com.hihonor.handoff.R;

/**
 * Attributes of HwFocusGradientLinearLayout. Indices: 0 focused elevation, 1 unfocused elevation,
 * 2 elevate on focus, 3 background tint, 4 click animation, 5 focus colour, 6 scale animation.
 */
public abstract class HwFocusAttrs {
    public static final int[] styleable = R.styleable.HwFocusGradientLinearLayout;
}
