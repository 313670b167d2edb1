/*
 * Draws a material shape and then erases a rectangle from it, leaving a transparent hole set by
 * setClearBounds. The erase uses a white paint in DST_OUT mode, which removes destination pixels
 * only within an offscreen layer. draw therefore first makes sure one exists: a host View is given
 * layer type 2, otherwise the canvas saves a full-size layer that is restored after the erase.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ClearMaskDrawable extends MaterialShapeDrawable {
    public final Paint clearPaint;
    public final RectF bounds;
    public int saveCount;

    public ClearMaskDrawable(ShapeAppearanceModel shapeAppearance) {
        super(shapeAppearance == null ? new ShapeAppearanceModel() : shapeAppearance);
        clearPaint = new Paint(1);
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clearPaint.setColor(-1);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bounds = new RectF();
    }

    @Override
    public final void draw(Canvas canvas) {
        Drawable.Callback callback = this.getCallback();
        if (callback instanceof View) {
            View view = (View) callback;
            if (view.getLayerType() != 2) {
                view.setLayerType(2, null);
            }
        } else {
            saveCount = canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), null);
        }

        super.draw(canvas);
        canvas.drawRect(bounds, clearPaint);
        if (!(this.getCallback() instanceof View)) {
            canvas.restoreToCount(saveCount);
        }

    }

    public final void setClearBounds(float left, float top, float right, float bottom) {
        // Invalidates only when a coordinate actually changes, so repeated calls with the same
        // rectangle cause no redraw.
        if (left != bounds.left || top != bounds.top || right != bounds.right || bottom != bounds.bottom) {
            bounds.set(left, top, right, bottom);
            invalidateSelf();
        }

    }
}
