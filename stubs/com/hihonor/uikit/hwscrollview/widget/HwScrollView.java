// Stand-in for the Honor UI kit's com.hihonor.uikit.hwscrollview.widget.HwScrollView (vendor kit
// class, absent here): a ScrollView with the two-argument layout constructor. Its scroll bar is
// the separate HwScrollbarView that ScrollbarBinder binds to it; as the bar's fast-scroll target
// (RecyclerHost) it scrolls vertically only.
package com.hihonor.uikit.hwscrollview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ItemLayoutManager;
import unnamed.RecyclerHost;

public class HwScrollView extends ScrollView implements RecyclerHost {
    private static final ItemLayoutManager VERTICAL = new ItemLayoutManager() {
        @Override
        public boolean canScrollVertically() {
            return true;
        }
    };

    public HwScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ItemLayoutManager getLayoutManager() {
        return VERTICAL;
    }
}
