/*
 * Creates, once in the static initializer, one shared ViewProperty for each named view attribute:
 * translation, scale, rotation, alpha and scrollY.
 */
package unnamed;

import java.math.BigDecimal;

public abstract class ViewProperties {

    public static final ViewProperty translationX;

    public static final ViewProperty translationY;

    public static final ViewProperty scaleX;

    public static final ViewProperty scaleY;

    public static final ViewProperty rotation;

    public static final ViewProperty rotationX;

    public static final ViewProperty rotationY;

    public static final ViewProperty alpha;

    public static final ViewProperty scrollY;

    static {
        translationX = new ViewProperty("translationX");
        translationY = new ViewProperty("translationY");
        scaleX = new ViewProperty("scaleX");
        scaleY = new ViewProperty("scaleY");
        rotation = new ViewProperty("rotation");
        rotationX = new ViewProperty("rotationX");
        rotationY = new ViewProperty("rotationY");
        alpha = new ViewProperty("alpha");
        scrollY = new ViewProperty("scrollY");
        // Each division ends exactly (1/10 = 0.1, 1/256 = 0.00390625, 1/500 = 0.002), so
        // BigDecimal.divide without a MathContext does not throw ArithmeticException during class
        // setup.
        new BigDecimal(1.0).divide(new BigDecimal("10")).floatValue();
        new BigDecimal(1.0).divide(new BigDecimal("256")).floatValue();
        new BigDecimal(1.0).divide(new BigDecimal("500")).floatValue();
    }
}
