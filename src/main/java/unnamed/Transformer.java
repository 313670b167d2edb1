/*
 * Single-method contract that maps one TransformData value to another.
 */
package unnamed;

public interface Transformer {
    TransformData transform(TransformData input);
}
