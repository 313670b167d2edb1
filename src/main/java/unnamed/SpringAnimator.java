/*
 * Animates a value toward a target with a damped spring of mass, stiffness and damping. setTarget
 * samples the current motion, stores the target in offset and builds a new curve for the
 * displacement from it. interpolate and getVelocity then read that curve by time since lastUpdate.
 * createMotion picks one of three curve forms from the sign of damping² − 4·mass·stiffness, and
 * minValue is the tolerance for every near-zero test.
 */
package unnamed;

import android.os.SystemClock;

import java.math.BigDecimal;

public class SpringAnimator extends AbstractScale {
    public static final int ZERO_VALUE;

    static {
        ZERO_VALUE = 0;
        // the result is not used
        new BigDecimal("1").divide(new BigDecimal("1000")).floatValue();
    }

    public float mass = 1.0F;
    public float stiffness = 800.0F;
    public float damping = 15.0F;

    public CurveBase motion;

    /**
     * n becomes the tolerance minValue as its absolute value; stiffness and damping end at 228 and
     * 30, replacing the field defaults, and no motion exists until setTarget or reset.
     */
    public SpringAnimator(float n) {
        minValue = Math.abs(n);
        maxValue = MAX_SCALE * minValue;
        mass = 1.0F;
        stiffness = Math.min(Math.max(1.0F, 228.0F), 999.0F);
        damping = Math.min(Math.max(1.0F, 30.0F), 99.0F);
        motion = null;
        progress = 0.0f;
        offset = 0.0f;
        lastUpdate = 0L;
    }

    /**
     * Strict test that n1 lies within n3 of n2, so with n3 = 0 it is never true.
     */
    public static boolean isNear(float n1, float n2, float n3) {
        return (n1 > n2 - n3) && (n1 < n2 + n3);
    }

    @Override
    public final float interpolate(float time) {
        float value = 0;

        // A negative time means now: the seconds elapsed since lastUpdate, so 250 ms gives 0.25.
        if (time < 0) {
            time = (float) ((double) (SystemClock.elapsedRealtime() - lastUpdate) / 1000.0D);
        }

        // The curve gives displacement from the target, so offset is added back; with no motion
        // the result is 0.
        if (motion != null) {
            value = motion.getValueAt(time) + offset;
        }
        return value;
    }

    public final float getVelocity(float time) {
        if (time < 0) {
            time = (float) ((double) (SystemClock.elapsedRealtime() - lastUpdate) / 1000.0D);
        }

        return motion != null ? motion.getVelocityAt(time) : 0.0f;
    }

    public final void setTarget(float targetScale, float contentVelocity) {
        targetScale = Math.min(99999.0F, Math.max(-99999.0F, targetScale));
        contentVelocity = Math.min(99999.0F, Math.max(-99999.0F, contentVelocity));

        long now = SystemClock.elapsedRealtime();

        // Nothing changes when the target equals the current offset and the velocity is within
        // minValue of zero.
        if (targetScale != offset || !isNear(contentVelocity, ZERO_VALUE, minValue)) {
            float oldOffset = offset;

            if (motion != null) {
                float velocity = contentVelocity;
                // A near-zero requested velocity is replaced by the curve's current velocity, so
                // an animation in flight keeps moving.
                if (isNear(velocity, ZERO_VALUE, minValue)) {
                    velocity = motion.getVelocityAt((now - lastUpdate) / 1000.0F);
                }

                contentVelocity = motion.getValueAt((now - lastUpdate) / 1000.0F);
                int zero = ZERO_VALUE;
                if (isNear(velocity, ZERO_VALUE, minValue)) {
                    velocity = zero;
                }

                float tempValue = contentVelocity;
                if (isNear(tempValue, zero, minValue)) {
                    tempValue = zero;
                }

                float currentOffset = offset;

                // oldOffset now holds the current absolute position: the sampled displacement,
                // snapped to 0 when within minValue, plus the old target.
                oldOffset = tempValue + currentOffset;
                contentVelocity = velocity;
                // Already at the new target and at rest, so return without starting a new curve.
                if (isNear(oldOffset - targetScale, (float) zero, minValue)) {
                    contentVelocity = velocity;
                    if (isNear(velocity, (float) zero, minValue)) {
                        return;
                    }
                }
            }

            // With no motion yet, offset 0 and minValue 0.01, setTarget(1, 0) sets offset to 1,
            // progress to 0 and a curve starting at displacement −1 with velocity 0.
            offset = targetScale;
            progress = oldOffset;
            motion = createMotion(oldOffset - targetScale, contentVelocity);
            lastUpdate = now;
        }
    }

    /**
     * The argument sets the tolerance minValue and maxValue, not the mass; mass clamps to exactly
     * 1.0 for any finite value. The curve is then rebuilt from the current position and velocity,
     * so the animation restarts from where it is.
     */
    public final void setMass(float mass) {
        float oldMass = this.mass;
        float oldStiffness = this.stiffness;
        float oldDamping = this.damping;

        minValue = Math.abs(mass);
        maxValue = MAX_SCALE * minValue;
        this.mass = Math.min(Math.max(1.0F, oldMass), 1.0F);
        stiffness = Math.min(Math.max(1.0F, oldStiffness), 999.0F);
        damping = Math.min(Math.max(1.0F, oldDamping), 99.0F);

        progress = interpolate(-1.0F);
        float velocity = getVelocity(-1.0F);
        motion = createMotion(progress - offset, velocity);
        lastUpdate = SystemClock.elapsedRealtime();

    }

    public final void reset() {
        float z = ZERO_VALUE;

        // Evaluates to 0, so reset puts progress and offset at 0 and installs a LinearMotion.
        z = Math.min(z, Math.max(z, z));
        lastUpdate = SystemClock.elapsedRealtime();
        progress = z;
        offset = z;
        motion = new LinearMotion(this);
    }

    /**
     * With c = damping, m = mass, k = stiffness: equal c² and 4mk give a single root −c/2m, c²
     * above 4mk gives two real roots, and below it gives an oscillating form. The constructor's c
     * = 30, k = 228, m = 1 give 900 < 912, so the last branch, with frequency √12/2 ≈ 1.73 and
     * decay −15.
     */
    public final CurveBase createMotion(float value, float velocity) {

        float dampingSquared = damping * damping;
        float criticalValue = 4.0F * mass * stiffness;
        float discriminant = dampingSquared - criticalValue;
        int comparison = Float.compare(dampingSquared, criticalValue);
        if (comparison == 0) {
            float root = -damping / (mass * 2.0f);
            // The second coefficient v − r·x gives (x + (v − r·x)t)e^{rt} the slope v at t = 0.
            return new ExponentialDecayFunction(this, value, velocity - root * value, root);
        } else {
            float root1;
            if (comparison > 0) {
                double negativeDamping = (double) (-damping);
                double sqrtDiscriminant = Math.sqrt(discriminant);
                root1 = (float) ((negativeDamping - sqrtDiscriminant) / (double) (mass * 2.0F));
                float root2 = (float) ((negativeDamping + Math.sqrt(discriminant)) / (double) (mass * 2.0F));
                // C = (v − r1·x)/(r2 − r1) is the weight that makes (x − C)e^{r1 t} + C·e^{r2 t}
                // start at x with slope v.
                float coefficient = (velocity - root1 * value) / (root2 - root1);
                return new UnderdampedMotion(this, value - coefficient, coefficient, root1, root2, 0);
            } else {
                double sqrtTerm = Math.sqrt(criticalValue - dampingSquared);
                root1 = (float) (sqrtTerm / (double) (mass * 2.0F));
                float decay = -damping / (mass * 2.0F);
                return new UnderdampedMotion(this, value, (velocity - decay * value) / root1, root1, decay, 1);
            }
        }
    }
}
