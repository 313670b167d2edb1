// Stand-in for the Honor UI kit's com.hihonor.uikit.hwimageview.widget.HwImageView (vendor kit parent
// of the phone HwImageView, absent here): an ImageView with the two-argument layout constructor and
// the property object the phone view overrides.
package com.hihonor.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppProperty;

public class HwImageView extends ImageView {
    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Property object of this view; the phone HwImageView gives its own kind.
     */
    public AppProperty j() {
        return new AppProperty(getContext(), 9);
    }
}
