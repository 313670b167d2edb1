package unnamed;

import com.hihonor.handoff.R;

/**
 * Styleable attribute arrays of the UI kit. HWEDITTEXT_ATTRS indices: 0 number format, 1 minimum
 * font size, 2 auto font size, 3 font size step, 4 maximum font size, 5 cursor colour.
 */
public abstract class Styleable {
    public static final int[] HWEDITTEXT_ATTRS = R.styleable.HwEditText;
}
