/*
 * Shows a HwFocusGradientLinearLayout in a Robolectric activity, focuses it, and draws it into a
 * bitmap with native graphics so the pixels are real. It then checks that the right edge carries
 * focusColor and that the centre stays transparent.
 */
package com.hihonor.handoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.hihonor.uikit.tv.hwlistpattern.widget.HwFocusGradientLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The row reached with the D-pad shows the focus colour along its edge. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiKitFocusTest {
    @Test
    public void focusedRowDrawsFocusColourAlongItsEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        HwFocusGradientLinearLayout row = new HwFocusGradientLinearLayout(activity, null);
        // In touch mode, requestFocus returns false for a view that is not focusable in touch
        // mode, and that would fail the assertion below.
        row.setFocusableInTouchMode(true);
        activity.setContentView(row, new ViewGroup.LayoutParams(200, 80));
        // Runs queued main-thread work so the row is attached and laid out at 200 by 80 before it
        // asks for focus.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.requestFocus());
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        int edge = bitmap.getPixel(199, 40);
        // Or-ing 0xFF000000 into both sets alpha to 255, so only the RGB parts are compared, and a
        // half-transparent edge pixel still passes.
        assertEquals(row.focusColor | 0xFF000000, edge | 0xFF000000);
        // A new ARGB_8888 bitmap starts fully transparent, so this only passes if the centre is
        // left unpainted.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 40));
    }
}
