/*
 * Wraps the base image view and overrides only j(), so that j() returns a new HwImageAppProperty
 * built from this view's own context on each call.
 */
package com.hihonor.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.HwImageAppProperty;
import unnamed.AppProperty;

public class HwImageView extends com.hihonor.uikit.hwimageview.widget.HwImageView {
    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final AppProperty j() {
        return new HwImageAppProperty(getContext());
    }
}
