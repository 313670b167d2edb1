/*
 * A TextView that adds nothing and inherits all behavior from the shared text view class of the
 * same name.
 */
package com.hihonor.uikit.tv.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwTextView extends com.hihonor.uikit.hwtextview.widget.HwTextView {
    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
