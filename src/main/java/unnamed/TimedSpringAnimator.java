/*
 * A spring animator that records its start value and velocity, sets mass 1, and gives the parent a
 * target measured from the start value. It stamps the animation clock time at construction.
 */
package unnamed;

import android.view.animation.AnimationUtils;

public final class TimedSpringAnimator extends SpringAnimator
{
    public long startTime;
    public float currentValue;
    public float velocity;
    public final float startValue;

    public TimedSpringAnimator(float startValue, float targetValue, float velocity) {
        super(0.001f);
        this.startValue = startValue;
        this.currentValue = startValue;
        this.velocity = velocity;
        setMass(1.0f);
        reset();
        // The first argument is the distance from start to target; for example, start 100 and
        // target 250 pass 150.
        setTarget(targetValue - startValue, velocity);
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }
}
