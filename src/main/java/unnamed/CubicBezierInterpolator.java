/*
 * Eases animation time along a cubic Bézier curve from (0,0) to (1,1). The caller sets the first
 * control point and the x of the second, and the second control point's y is fixed at 1.
 * getInterpolation binary-searches the curve parameter t whose x matches the input time, then
 * returns the curve's y at that t.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class CubicBezierInterpolator implements Interpolator {
    public float controlPoint1x;
    public float controlPoint1y;
    public float controlPoint2x;
    public float controlPoint2y;

    /**
     * Only three values are configurable; the second control point's y is always 1.0.
     */
    public CubicBezierInterpolator(float x1, float y1, float x2) {
        this.controlPoint1x = 0.0f;
        this.controlPoint1y = 0.0f;
        this.controlPoint2x = 0.0f;
        this.controlPoint2y = 0.0f;
        this.controlPoint1x = x1;
        this.controlPoint1y = y1;
        this.controlPoint2x = x2;
        this.controlPoint2y = 1.0f;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        // Binary search over 4000 steps for the curve parameter whose x matches the input
        long low = 0;
        long high = 4000;
        while (true) {
            if (low > high) {
                break;
            }
            // Unsigned shift gives the midpoint; t = mid × 0.00025, so t covers 0 to 1 in 4000
            // steps.
            long mid = (high + low) >>> 1;
            float t = ((float) mid) * 2.5E-4f;
            float oneMinusT = 1.0f - t;
            float threeOneMinusT = oneMinusT * 3.0f;
            float firstTerm = oneMinusT * threeOneMinusT * t * this.controlPoint1x;
            float secondX = this.controlPoint2x;
            // x(t) = 3(1−t)²t·x1 + 3(1−t)t²·x2 + t³; the start and end terms reduce to this
            // because the endpoints are 0 and 1.
            float x = (t * t * t) + ((threeOneMinusT * t * t * secondX) + firstTerm);
            if (x < input) {
                low = mid + 1;
            } else {
                // An exact match stops at mid; otherwise low ends at the first step whose x
                // exceeds the input, and for input above 1 it reaches 4001, giving t slightly past
                // 1.
                if (!(x > input)) {
                    low = mid;
                    break;
                }
                high = mid - 1;
            }
        }
        // The same polynomial with the y control values gives the output; input 0 matches at low 0
        // and returns 0.
        float t = ((float) low) * 2.5E-4f;
        float oneMinusT = 1.0f - t;
        float threeOneMinusT = oneMinusT * 3.0f;
        float firstTerm = oneMinusT * threeOneMinusT * t * this.controlPoint1y;
        float secondY = this.controlPoint2y;
        return (t * t * t) + ((threeOneMinusT * t * t * secondY) + firstTerm);
    }

    @Override
    public final String toString() {
        return new StringBuffer("HwCubicBezierInterpolator  mControlPoint1x = ").append(this.controlPoint1x).append(", mControlPoint1y = ").append(this.controlPoint1y).append(", mControlPoint2x = ").append(this.controlPoint2x).append(", mControlPoint2y = ").append(this.controlPoint2y).toString();
    }
}
