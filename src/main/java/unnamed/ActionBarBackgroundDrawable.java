/*
 * Supplies the background for an ActionBarContainer by drawing and outlining whichever of the
 * container's own drawables apply. It reads the container's split and stacked flags and its
 * backgrounds on every call, so it keeps no state of its own. Alpha and colour filter calls are
 * ignored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer actionBarContainer) {
        container = actionBarContainer;
    }

    @Override
    public final void draw(Canvas canvas) {
        ActionBarContainer container = this.container;
        // In split mode only the split background is drawn, and the main and stacked backgrounds
        // are skipped entirely.
        if (container.mIsSplit) {
            Drawable drawable = container.mSplitBackground;
            if (drawable != null) {
                drawable.draw(canvas);
            }
            return;
        }

        Drawable drawable = container.mBackground;
        if (drawable != null) {
            drawable.draw(canvas);
        }

        Drawable drawable2 = container.mStackedBackground;
        // The stacked background is drawn after the main one, so it paints over it, and only while
        // the container is stacked.
        if (drawable2 != null && container.mIsStacked) {
            drawable2.draw(canvas);
        }
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, so no opacity is claimed for the combined drawables.
        return 0;
    }

    @Override
    public final void getOutline(Outline outline) {
        ActionBarContainer container = this.container;
        if (container.mIsSplit) {
            Drawable drawable = container.mSplitBackground;
            if (drawable != null) {
                drawable.getOutline(outline);
            }
            return;
        }

        // Outside split mode the outline comes from the main background alone; the stacked
        // background never shapes it.
        Drawable drawable = container.mBackground;
        if (drawable != null) {
            drawable.getOutline(outline);
        }
    }
}
