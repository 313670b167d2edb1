/*
 * Wraps a platform WindowInsets to give display-cutout handling through the compat types.
 * Consuming the cutout yields a new compat wrapper, and the cutout is returned as a
 * DisplayCutoutCompat, or as null when there is none. Equality and hashing both rest on the
 * wrapped platform insets alone.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public abstract class DisplayCutoutInsets extends StableInsetsWindowInsets {
    public DisplayCutoutInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeDisplayCutout() {
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsets.consumeDisplayCutout(), null);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            // A missing platform cutout gives null, not an empty wrapper.
            return null;
        }
        return new DisplayCutoutCompat(displayCutout);
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapped insets, as equals compares, so objects that are equal give equal
        // hashes.
        return windowInsets.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutInsets)) {
            return false;
        }
        WindowInsetsImpl other = (DisplayCutoutInsets) obj;
        WindowInsets ownInsets = this.windowInsets;
        WindowInsets otherInsets = other.windowInsets;
        if (Objects.equals(ownInsets, otherInsets) && Objects.equals(null, null)) {
            return true;
        }
        return false;
    }
}
