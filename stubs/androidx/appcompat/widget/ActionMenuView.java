// Stand-in for androidx.appcompat.widget.ActionMenuView (AppCompat, served, but not under the names
// app code calls): the row of action items of a toolbar. presenter is the menu holder whose sub-menus
// it dismisses (app code reads it).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.MultiTypeHolder;

public class ActionMenuView extends LinearLayout {
    public MultiTypeHolder presenter;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
