/*
 * A CheckBox built with its context wrapped in a check-box theme and default style attribute,
 * which reports its creation to the event reporter once constructed.
 */
package com.hihonor.uikit.tv.hwcheckbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.hihonor.handoff.R;

import unnamed.HandoffUtils;
import unnamed.HiEventReporter;

public class HwCheckBox extends CheckBox {

    public HwCheckBox(Context context, AttributeSet attrs) {
        super(HandoffUtils.wrapContext(context, R.attr.hwCheckBoxStyle, R.style.Theme_Magic_HwCheckBox),
                attrs, R.attr.hwCheckBoxStyle);
        HiEventReporter.reportComponent(context, "HwCheckBox");
    }
}
