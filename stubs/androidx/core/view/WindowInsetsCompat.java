// Stand-in for androidx.core.view.WindowInsetsCompat (AndroidX core, served, but not under the
// names app code calls): wraps the platform WindowInsets. getTopInset() is the top system-window
// inset; impl.isConsumed() tells whether the insets were consumed. Two wrappers are equal when they
// wrap equal insets.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public class WindowInsetsCompat {
    public final Impl impl;
    private final WindowInsets insets;

    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
        this.impl = new Impl(insets);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        return new WindowInsetsCompat(Objects.requireNonNull(insets));
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    public int getTopInset() {
        return insets == null ? 0 : insets.getInsets(WindowInsets.Type.systemBars()).top;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsCompat && Objects.equals(insets, ((WindowInsetsCompat) o).insets);
    }

    @Override
    public int hashCode() {
        return insets == null ? 0 : insets.hashCode();
    }

    /** The wrapped insets' state. */
    public static class Impl {
        private final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public boolean isConsumed() {
            return insets == null || insets.isConsumed();
        }

        /** The insets of the window's root view, kept with the view they came from. */
        public WindowInsetsCompat rootWindowInsets;
        public View rootView;

        public void setRootWindowInsets(WindowInsetsCompat rootWindowInsets) {
            this.rootWindowInsets = rootWindowInsets;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }
    }
}
