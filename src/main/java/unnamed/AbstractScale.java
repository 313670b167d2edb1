/*
 * Abstract base that holds float state (progress, offset, min and max bounds) and a last-update
 * timestamp, and leaves mapping one float to another to subclasses through interpolate.
 */
package unnamed;

import java.math.BigDecimal;

public abstract class AbstractScale {
    public static final float MAX_SCALE;
    public float progress = 0.0F;
    public float offset = 0.0F;
    public long lastUpdate = 0L;
    public float minValue;
    public float maxValue;

    public AbstractScale() {
        this.minValue = Float.MIN_VALUE;
        this.maxValue = Float.MIN_VALUE;
    }

    public abstract float interpolate(float value);

    static {
        // BigDecimal.divide without a MathContext works here only because 1000/16 terminates; a
        // non-terminating quotient would throw ArithmeticException.
        MAX_SCALE = (new BigDecimal("1000")).divide(new BigDecimal("16")).floatValue();    // 62.5
    }
}
