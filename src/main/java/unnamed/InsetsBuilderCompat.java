/*
 * Builds WindowInsetsCompat values on a platform WindowInsets.Builder, which starts empty or is
 * seeded from existing insets. getMx calls init first, then builds the platform insets, wraps them
 * and clears any overrides on the result.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class InsetsBuilderCompat extends MxProvider {
    public final WindowInsets.Builder builder;

    public InsetsBuilderCompat() {
        this.builder = new WindowInsets.Builder();
    }

    public InsetsBuilderCompat(WindowInsetsCompat window) {
        WindowInsets insets = window.toWindowInsets();
        // A null platform form of the given insets falls back to an empty builder instead of
        // failing.
        this.builder = insets != null ? new WindowInsets.Builder(insets) : new WindowInsets.Builder();
    }

    @Override // unnamed.MxProvider
    public WindowInsetsCompat getMx() {
        init();
        WindowInsets build = this.builder.build();
        WindowInsetsCompat result = WindowInsetsCompat.toCompat(build, null);
        // Clearing overrides on the new wrapper means no override values travel with the built
        // insets.
        result.impl.setOverrides(null);
        return result;
    }

    public void setSystemWindowInsets(Insets4 insets) {
        this.builder.setSystemWindowInsets(insets.toPlatform());
    }
}
