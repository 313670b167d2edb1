/*
 * Rounded cursor shape with a fixed fill that paints only when the global cursor_animation setting
 * is off or forceDraw is set. A missing setting counts as 1, which means on. The setting is read
 * in the constructor and read again from onStateChange, which the framework calls because
 * isStateful returns true.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;

public final class CursorDrawable extends GradientDrawable {
    public final Context context;
    public Rect bounds;
    public boolean animationEnabled;
    public boolean forceDraw = false;

    public CursorDrawable(float radii, Context context) {
        this.context = context;
        setColor(0x7000000);
        setCornerRadius(radii);
        animationEnabled = Settings.Global.getInt(this.context.getContentResolver(), "cursor_animation", 1) == 1;
    }

    @Override
    public final void draw(Canvas canvas) {
        if(!animationEnabled || forceDraw)
            super.draw(canvas);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    // Re-reads the cursor animation setting when the drawable is both enabled and hovered.
    @Override
    public final boolean onStateChange(int[] stateSet) {
        int enabled = 0;
        int hovered = 0;
        // Both ids are checked for every entry, so their order in stateSet does not matter. The
        // setting is only read again when both appear in the same state set.
        for (int j : stateSet) {
            if (j == 16842910)
                enabled = 1;
            if (j == 16843623)
                hovered = 1;
        }
        if (enabled != 0 && hovered != 0) {
            animationEnabled = Settings.Global.getInt(this.context.getContentResolver(), "cursor_animation", 1) == 1;
        }
        return true;
    }
    
    @Override
    public final void setBounds(Rect bounds) {
        // Once the bounds field is non-null it overrides whatever rectangle the caller passes, so
        // the drawable keeps that rectangle.
        if (this.bounds != null) {
            super.setBounds(this.bounds);
        } else {
            super.setBounds(bounds);
        }
    }


}
