/*
 * Exposes the base bottom button view under this package's class name and adds no behaviour of its
 * own.
 */
package com.hihonor.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BottomButtonView;

public class HwButton extends BottomButtonView {
    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
