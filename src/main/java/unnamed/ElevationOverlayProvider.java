/*
 * Reads from the context's theme whether the elevation overlay is on, the overlay color and the
 * surface color, and reads the screen density. All four are read once, at construction, and kept
 * in final fields.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

import com.hihonor.handoff.R;

public final class ElevationOverlayProvider {
    public final float density;

    public final int overlayColor;

    public final boolean overlayEnabled;

    public final int surfaceColor;

    public ElevationOverlayProvider(Context context) {
        boolean fallback = false;
        int color;
        TypedValue typedValue = HandoffUtils.resolveAttribute(context, R.attr.elevationOverlayEnabled);
        boolean enabled = fallback;
        if (typedValue != null) {
            enabled = fallback;
            // Type 18 is TypedValue.TYPE_INT_BOOLEAN, so the overlay is enabled only by a boolean
            // attribute with non-zero data; a missing or non-boolean attribute leaves it off.
            if (typedValue.type == 18) {
                enabled = fallback;
                if (typedValue.data != 0)
                    enabled = true;
            }
        }
        this.overlayEnabled = enabled;
        typedValue = HandoffUtils.resolveAttribute(context, R.attr.elevationOverlayColor);
        if (typedValue != null) {
            color = typedValue.data;
        } else {
            // An unresolved color attribute gives 0, and so does the surface color below.
            color = 0;
        }
        this.overlayColor = color;
        typedValue = HandoffUtils.resolveAttribute(context, R.attr.colorSurface);
        if (typedValue != null) {
            color = typedValue.data;
        } else {
            color = 0;
        }
        this.surfaceColor = color;
        this.density = (context.getResources().getDisplayMetrics()).density;
    }
}
