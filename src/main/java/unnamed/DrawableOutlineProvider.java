/*
 * Gives a view the outline of one fixed Drawable: getOutline ignores the view and lets the
 * drawable fill the Outline, so the result depends only on the drawable.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class DrawableOutlineProvider extends ViewOutlineProvider {
    public final Drawable drawable;

    public DrawableOutlineProvider(Drawable drawable) {
        super();
        this.drawable = drawable;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        this.drawable.getOutline(outline);
    }
}
