/*
 * Curve value(t) = (slope*t + offset)*e^(rate*t), with its derivative for velocity; both
 * evaluators also store their result in the inherited value and velocity fields.
 */
package unnamed;

/**
 * Describes an exponential decay (or acceleration) function parameterized by
 * <code>value = (slope * t + offset) * e^(rate * t)</code>.
 */
public final class ExponentialDecayFunction extends CurveBase {

  public final float offset;
  public final float slope;
  public final float rate;

  public ExponentialDecayFunction(SpringAnimator springAnimator, float offset, float slope, float rate) {
    super(springAnimator);
    this.offset = offset;
    this.slope = slope;
    this.rate = rate;
    // Start time is where the second derivative is zero, -(2*slope/rate + offset)/slope; for
    // offset 0, slope 1, rate -1 it is 2.
    setStartValue(-(2 * slope / rate + offset) / slope);
  }

  @Override
  public final float getStartValue() {
    return startValue;
  }

  @Override
  public final float getEndValue() {
    // End time is where velocity is zero, clamped to 0 if negative or infinite; for offset 0,
    // slope 1, rate -1 it is t=1, value e^-1 ≈ 0.368.
    float end = -(slope / rate + offset) / slope;
    return getValueAt((end < 0 || Float.isInfinite(end)) ? 0 : end);
  }

  @Override
  public final float getValueAt(float valueAt) {
    value = (float) ((slope * valueAt + offset) * Math.pow(Math.E, rate * valueAt));
    return value;
  }

  @Override
  public final float getVelocityAt(float valueAt) {
    float exponential = (float) Math.pow(Math.E, rate * valueAt);
    velocity = slope * exponential + (slope * valueAt + offset) * rate * exponential;
    return velocity;
  }
}
