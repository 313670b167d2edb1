/*
 * A switch that, after base construction, reads thumb and track drawables from the switch style
 * and installs whichever of them resolves.
 */
package com.hihonor.uikit.tv.hwswitch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.hihonor.handoff.R;

import unnamed.BaseSwitch;

public class HwSwitch extends BaseSwitch {
    public HwSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(
                attrs, new int[]{android.R.attr.thumb, android.R.attr.track},
                R.attr.hwSwitchStyle, R.style.Widget_Magic_HwSwitch);

        // getIndexCount counts only attributes that have a value, so nothing is applied unless
        // both thumb and track are defined. Each drawable is still checked for null before use.
        if (array.getIndexCount() == 2) {
            Drawable thumbDrawable = array.getDrawable(0);
            Drawable trackDrawable = array.getDrawable(1);
            if (thumbDrawable != null) {
                this.setThumbDrawable(thumbDrawable);
            }
            if (trackDrawable != null) {
                this.setTrackDrawable(trackDrawable);
            }
        }
        array.recycle();
    }
}
