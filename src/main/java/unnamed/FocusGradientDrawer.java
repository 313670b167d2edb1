/*
 * Draws an animated stroke along a path the caller supplies, meant to be called from the host
 * view's drawing pass with its outline path and bounds. The primary animator moves fraction
 * linearly from 0 to 1 every two seconds and invalidates the view, which rotates a gradient that
 * fades from the focus colour to transparent and back. The secondary animator swings strength
 * between 1 and 0.6 each second and sets the stroke's alpha. stop cancels both and requests one
 * last redraw.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws the focus outline of a tv widget: a gradient of the focus colour that runs round the
 * outline path (primaryAnimator, repeating) and pulses in strength (secondaryAnimator).
 */
public final class FocusGradientDrawer {
    private static final long SWEEP_DURATION = 2000L;
    private static final long PULSE_DURATION = 1000L;
    private static final float STROKE_WIDTH_DP = 2.0f;

    public final View view;
    public final ValueAnimator primaryAnimator;
    public final ValueAnimator secondaryAnimator;
    /** Completed sweeps round the outline since the last start. */
    public int repeatCount;
    /** Frames drawn since the last start. */
    public int frameIndex;
    /** Position of the sweep, 0 to 1. */
    public float fraction;
    private float strength = 1.0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public FocusGradientDrawer(Context context, View view) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        // Two dp in pixels, so density 3 gives a 6 px stroke.
        paint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);

        primaryAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        primaryAnimator.setDuration(SWEEP_DURATION);
        primaryAnimator.setRepeatCount(ValueAnimator.INFINITE);
        primaryAnimator.setInterpolator(new LinearInterpolator());
        primaryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                // Invalidating here is what makes draw run again with the new rotation.
                view.invalidate();
            }
        });
        primaryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                repeatCount++;
            }
        });

        secondaryAnimator = ValueAnimator.ofFloat(1.0f, 0.6f);
        secondaryAnimator.setDuration(PULSE_DURATION);
        secondaryAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondaryAnimator.setRepeatMode(ValueAnimator.REVERSE);
        secondaryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // No invalidate: the new strength shows on the next frame the primary animator
                // requests.
                strength = (Float) animation.getAnimatedValue();
            }
        });
    }

    public void stop() {
        // Cancelling leaves fraction and strength at their last values rather than resetting them.
        primaryAnimator.cancel();
        secondaryAnimator.cancel();
        view.invalidate();
    }

    public void draw(Canvas canvas, Path path, Rect rect, int color) {
        frameIndex++;
        float centerX = rect.exactCenterX();
        float centerY = rect.exactCenterY();
        // Same RGB with alpha zero, so 0xFF2080FF gives 0x002080FF and the gradient fades out
        // halfway round.
        int clear = color & 0x00FFFFFF;
        // Null positions spread the three colours evenly; the first and last match, so the sweep
        // has no seam.
        SweepGradient gradient = new SweepGradient(centerX, centerY, new int[]{color, clear, color}, null);
        // A fraction of 0.25 turns the gradient 90 degrees about the rect's centre.
        matrix.setRotate(fraction * 360.0f, centerX, centerY);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        // The paint alpha scales the shader, so a strength of 0.6 gives an alpha of 153.
        paint.setAlpha(Math.round(255 * strength));
        canvas.drawPath(path, paint);
    }
}
