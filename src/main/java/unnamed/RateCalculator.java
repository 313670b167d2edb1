/*
 * Maps a non-negative input, relative to a fixed scale, to a rate between 0.25 and 1 when the
 * scale is positive.
 */
package unnamed;

import android.util.Log;

public final class RateCalculator {
    public final float scale;

    public RateCalculator(float scale) {
        this.scale = scale;
    }

    public final float computeRate(float f) {
        if (Float.compare(f, 0.0f) < 0) {
            throw new IllegalArgumentException("input can not less than zero!!");
        }
        float ratio = f / this.scale;
        // The ratio is capped at 1. With scale 100, f=50 gives x=0.375 and a rate of
        // exp(-0.693)≈0.5; any f of 100 or more gives x=0.75 and a rate of about 0.25.
        float min = (Float.compare(ratio, 1.0f) > 0 ? 1.0f : ratio) * 0.75f;
        float exp = (float) Math.exp((-min) * 1.848f);
        Log.i("ta", "getRate: x=" + min + ",rate=" + exp + ",input=" + f);
        return exp;
    }
}
