// Stand-in for the Honor UI kit's com.hihonor.uikit.hwtextview.widget.HwTextView (vendor kit parent
// of the tv HwTextView, absent here): a plain TextView with the two-argument layout constructor.
package com.hihonor.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
