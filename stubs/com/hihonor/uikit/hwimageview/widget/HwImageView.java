// Stand-in for the Honor UI kit's com.hihonor.uikit.hwimageview.widget.HwImageView (vendor kit parent
// of the phone HwImageView, absent here): an ImageView with the two-argument layout constructor and
// the zoom state that AppProperty's Ctrl+wheel handler drives (scale j, applied through the view's
// scale and translation with the pivot at the top-left corner).
package com.hihonor.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.AppProperty;

public class HwImageView extends ImageView {
    // Class-level value the zoom handler reads before it zooms; nothing sets it.
    public static int r;

    /** Current zoom scale, 1 when not zoomed. */
    public float j = 1.0f;
    /** Scale at which the winning edge would meet the view bounds (set by the zoom handler). */
    public float k = 1.0f;
    /** Whether the last zoom step pinned an edge. */
    public boolean l;
    /** Current translation, x and y. */
    public float m;
    public float n;

    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Property object of this view; the phone HwImageView gives its own kind.
     */
    public AppProperty j() {
        return new AppProperty(getContext(), 9);
    }

    /** Whether two floats are equal within float rounding. */
    public static boolean g(float a, float b) {
        return Math.abs(a - b) < 1.0E-6f;
    }

    /** Applies the scale and translation. */
    public void d(float scale, float translateX, float translateY) {
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(translateX);
        setTranslationY(translateY);
        m = translateX;
        n = translateY;
    }

    /**
     * Zooms with the left (horizontal) or top edge pinned at 0; the other axis keeps the point
     * under the pointer in place. values are the view matrix values before the step.
     */
    public void f(float[] values, MotionEvent event, boolean horizontal) {
        float translateX = values[2] - (event.getX() * (j - values[0]));
        float translateY = values[5] - (event.getY() * (j - values[4]));
        l = true;
        if (horizontal) {
            d(j, 0.0f, translateY);
        } else {
            d(j, translateX, 0.0f);
        }
    }

    /**
     * Zooms with the right (horizontal) or bottom edge pinned at size; the other axis keeps the
     * point under the pointer in place.
     */
    public void e(float[] values, MotionEvent event, int size, boolean horizontal) {
        float translateX = values[2] - (event.getX() * (j - values[0]));
        float translateY = values[5] - (event.getY() * (j - values[4]));
        float pinned = size * (1.0f - j);
        l = true;
        if (horizontal) {
            d(j, pinned, translateY);
        } else {
            d(j, translateX, pinned);
        }
    }
}
