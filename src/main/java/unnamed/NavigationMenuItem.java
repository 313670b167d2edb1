package unnamed;

import android.content.Context;

/**
 * The toolbar's navigation (home) entry, built once by FirstGuideClickListener from the toolbar's
 * context and title: what a navigation click hands to the window callback.
 */
public final class NavigationMenuItem {
    public final Context context;
    public final CharSequence title;

    public NavigationMenuItem(Context context, CharSequence title) {
        this.context = context;
        this.title = title;
    }
}
