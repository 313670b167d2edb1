/*
 * Starts a fade once the animation clock reaches startTime: run writes two keyframes into the
 * shared Interpolator, sets state to 2 and invalidates the view so it redraws. A call before
 * startTime does nothing, and view must be set before run.
 */
package unnamed;

import android.graphics.Interpolator;
import android.view.animation.AnimationUtils;

public final class AnimationRunnable implements Runnable {
    public static final float[] OPAQUE_VALUES = {255.0f};
    public static final float[] TRANSPARENT_VALUES = {0.0f};
    public long startTime;
    public int state = 0;
    /**
     * Holds one value per keyframe and two keyframes, the start and the end of the fade.
     */
    public final Interpolator interpolator = new Interpolator(1, 2);
    public final float[] values = new float[1];
    public InvalidatableView view;


    public AnimationRunnable() {
    }


    @Override
    public final void run() {
        long start = startTime;
        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        if (currentAnimationTimeMillis >= start) {
            int i = (int) currentAnimationTimeMillis;
            interpolator.setKeyFrame(0, i, OPAQUE_VALUES);
            // Example: at time 1000 the value goes from 255 at 1000 to 0 at 1250, a 250 ms fade.
            interpolator.setKeyFrame(1, i + 250, TRANSPARENT_VALUES);
            state = 2;
            view.invalidate();
        }
    }
}
