/*
 * Builds UI kit widgets that no layout of the app uses, inside a bare Activity under Robolectric,
 * and prints what each one shows: text size and colour, check state, drawables and the focus row's
 * settings. main runs Run through JUnitCore and exits 1 on any failure. The last part puts the
 * focus layout in the window, focuses it, draws it into a bitmap, and reads one pixel at the edge
 * and one at the centre.
 */
package com.hihonor.handoff.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.hihonor.uikit.hwedittext.widget.HwEditText;
import com.hihonor.uikit.tv.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.tv.hwlistpattern.widget.HwFocusGradientLinearLayout;
import com.hihonor.uikit.tv.hwswitch.widget.HwSwitch;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * README example: the UI kit widgets no layout of the app uses, built in an activity
 * with their own styles, and what each shows. Run:
 * {@code mvn -q test-compile exec:exec -Dlauncher.main=com.hihonor.handoff.host.UiKitExample}.
 */
public final class UiKitExample {
    private UiKitExample() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Canvas draw real pixels into the Bitmap, and the getPixel reads
     * at the end depend on that.
     */
    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyLoad.ON)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() {
            // setup() takes the activity to resumed. windowFocusChanged(true) gives its window
            // focus, so the view focused below sits in a focused window.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();

            HwEditText edit = new HwEditText(activity, null);
            // The format is set before the text, so it is in place when the 11 digits arrive. The
            // printout shows what the widget made of them.
            edit.setNumberFormat("3-4-4");
            edit.setText("13812345678");
            System.out.println("HwEditText: text size " + edit.getTextSize() + "px, colour #"
                    + Integer.toHexString(edit.getCurrentTextColor()) + ", number format 3-4-4: 13812345678 -> \""
                    + edit.getText() + "\"");

            HwCheckBox checkBox = new HwCheckBox(activity, null);
            checkBox.setChecked(true);
            System.out.println("HwCheckBox: checked " + checkBox.isChecked() + ", text size "
                    + checkBox.getTextSize() + "px, button " + name(checkBox.getButtonDrawable()));

            HwSwitch hwSwitch = new HwSwitch(activity, null);
            hwSwitch.setChecked(true);
            System.out.println("HwSwitch: checked " + hwSwitch.isChecked() + ", thumb "
                    + name(hwSwitch.getThumbDrawable()) + ", track " + name(hwSwitch.getTrackDrawable()));

            HwFocusGradientLinearLayout layout = new HwFocusGradientLinearLayout(activity, null);
            System.out.println("HwFocusGradientLinearLayout: focus colour #" + Integer.toHexString(layout.focusColor)
                    + ", elevation focused " + layout.focusedElevation + "px / unfocused "
                    + layout.unfocusedElevation + "px, scale on focus " + layout.focusedScaleAnimEnabled);
            // reached with the D-pad, the focused row draws the focus colour along its edge
            layout.setFocusableInTouchMode(true);
            // The 200 by 80 size matches the bitmap, so pixel (199, 40) is the middle of the right
            // edge and (100, 40) is the centre.
            activity.setContentView(layout, new ViewGroup.LayoutParams(200, 80));
            // Idling runs the pending layout pass, so the view has its size before it is focused
            // and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            // The layout can take focus in touch mode because it was made focusable in touch mode
            // just above.
            layout.requestFocus();
            Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
            layout.draw(new Canvas(bitmap));
            System.out.println("HwFocusGradientLinearLayout focused: outline " + layout.clipRect.toShortString()
                    + ", right edge #" + Integer.toHexString(bitmap.getPixel(199, 40)) + ", centre #"
                    + Integer.toHexString(bitmap.getPixel(100, 40)));
        }

        /**
         * Names a drawable by its class's simple name, or returns "none" when the widget has none.
         */
        private static String name(Object drawable) {
            return drawable == null ? "none" : drawable.getClass().getSimpleName();
        }
    }
}
