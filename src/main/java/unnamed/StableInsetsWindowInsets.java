/*
 * Wraps a platform WindowInsets so the compat layer can read stable insets and consume stable or
 * system-window insets. Each consume method returns a new compat wrapper with no view attached.
 * Stable insets are read from the platform object once and then cached.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class StableInsetsWindowInsets extends WindowInsetsImpl {
    public Insets4 stableInsets = null;

    public StableInsetsWindowInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public final Insets4 getStableInsets() {
        // The value is built on the first call from the four stable-inset sides and returned
        // unchanged on every later call.
        if (this.stableInsets == null) {
            WindowInsets windowInsets = this.platformInsets;
            this.stableInsets = Insets4.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }
}
