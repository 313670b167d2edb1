// Stand-in for com.google.android.material.button.MaterialButtonToggleGroup (Material Components,
// served, but not under the names app code calls): the layout that holds a row of toggle buttons.
// App code only names the type.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaterialButtonToggleGroup extends LinearLayout {
    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
