/*
 * Wraps a view's root window insets in a WindowInsetsCompat and links its impl back to that compat
 * object and to the view's root view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Helper used to get root window insets
 */
public abstract class WindowInsetsCompatHelper
{
    public static WindowInsetsCompat getRootWindowInsetsCompat(View view)
    {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        // This is null while the view isn't attached to a window, so callers must handle a null
        // result.
        if (rootWindowInsets == null)
        {
            return null;
        }
        else
        {
            WindowInsetsCompat rootWindowInsetsCompat =
                WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, null);
            WindowInsetsCompat.Impl impl = rootWindowInsetsCompat.impl;
            impl.setRootWindowInsets(rootWindowInsetsCompat);
            impl.setRootView(view.getRootView());
            return rootWindowInsetsCompat;
        }
    }
}
