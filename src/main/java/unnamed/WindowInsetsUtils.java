/*
 * Bridges compat insets to View calls: one method computes system window insets for a view, and
 * the other installs or restores a view's insets listener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

import com.hihonor.handoff.R;

public abstract class WindowInsetsUtils {
    public static WindowInsetsCompat computeInsets(View view, WindowInsetsCompat windowInsetsCompat, Rect rect) {
        WindowInsets insets = windowInsetsCompat.toWindowInsets();
        if (insets != null) {
            return WindowInsetsCompat.toWindowInsetsCompat(view.computeSystemWindowInsets(insets, rect), view);
        }
        // Without platform insets the rect is emptied and the input is returned unchanged, so the
        // caller still gets a defined rect.
        rect.setEmpty();
        return windowInsetsCompat;
    }

    public static void setWindowInsetsAnimationCallback(View view, WindowInsetsListener windowInsetsListener) {
        if (windowInsetsListener == null) {
            // A null listener restores the listener kept under the view's tag, which may itself be
            // null.
            view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
        } else {
            view.setOnApplyWindowInsetsListener(new WindowInsetsListenerAdapter(view, windowInsetsListener));
        }
    }
}
