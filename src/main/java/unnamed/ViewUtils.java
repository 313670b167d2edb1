/*
 * Static view helpers; loading the class creates two implementation objects and ignores any
 * failure of the reflective one.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public abstract class ViewUtils {
    static {
        new ViewUtilsImpl();
        try {
            ViewBoundsUtilsImpl.class.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
        }
    }

    /**
     * A null list is a no-op; views are visited from last to first, and each element must be a
     * View.
     */
    public static void setViewsVisibility(ArrayList views, int visibility) {
        if (views == null) {
            return;
        }

        int size = views.size();
        for (int i = size - 1; i >= 0; i--) {
            ((View) views.get(i)).setVisibility(visibility);
        }
    }
}
