package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so reflection can read the double value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DoubleValue {
    double value();
}
