package unnamed;

import android.view.View;

import com.hihonor.uikit.tv.hwbutton.widget.HwButton;
import com.hihonor.uikit.tv.hwlistpattern.widget.HwFocusGradientLinearLayout;

/**
 * Applies an elevation after the focus animation: kind 0 to a tv HwButton, kind 1 to an
 * HwFocusGradientLinearLayout, each past its own managed setElevation.
 */
public final class ElevationRunnable implements Runnable {
    public final View view;
    public final float elevation;
    public final int kind;

    public ElevationRunnable(View view, float elevation, int kind) {
        this.view = view;
        this.elevation = elevation;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            HwButton.applySuperElevation((HwButton) view, elevation);
        } else {
            HwFocusGradientLinearLayout.applyElevation((HwFocusGradientLinearLayout) view, elevation);
        }
    }
}
