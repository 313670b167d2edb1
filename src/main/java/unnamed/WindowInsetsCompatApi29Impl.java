/*
 * Adds system gesture insets to the cutout-aware insets wrapper by reading them from the platform
 * WindowInsets, and applies inset by building a new compat object from the platform's inset
 * result.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class WindowInsetsCompatApi29Impl extends DisplayCutoutInsets
{
    // 缓存手势 Insets，仅首次调用时计算
    public Insets4 systemGestureInsets = null;

    public WindowInsetsCompatApi29Impl(WindowInsetsCompat windowInsetsCompat,
        WindowInsets windowInsets)
    {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public Insets4 getSystemGestureInsets()
    {
        if (this.systemGestureInsets == null)
        {
            Insets impl = this.platformInsets.getSystemGestureInsets();
            this.systemGestureInsets = Insets4.of(impl.left, impl.top, impl.right, impl.bottom);
        }
        return systemGestureInsets;
    }

    @Override
    public WindowInsetsCompat inset(int left, int top, int right, int bottom)
    {
        // Each call builds a new compat object from the platform's shrunk insets and leaves this
        // instance unchanged.
        return WindowInsetsCompat.toWindowInsetsCompat(platformInsets.inset(left, top, right, bottom), null);
    }
}
