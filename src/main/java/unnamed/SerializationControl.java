/*
 * Runtime-visible annotation with two flags, both true by default, for serialization and
 * deserialization.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializationControl {
    boolean serialize() default true;

    boolean deserialize() default true;
}
