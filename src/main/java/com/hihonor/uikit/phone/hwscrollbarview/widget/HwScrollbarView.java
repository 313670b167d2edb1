/*
 * Exposes the base invalidatable view under this package's class name, and only passes the context
 * and attributes through.
 */
package com.hihonor.uikit.phone.hwscrollbarview.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.InvalidatableView;

public class HwScrollbarView extends InvalidatableView {
    public HwScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
