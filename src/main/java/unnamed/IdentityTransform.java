/*
 * Transformer that returns the very payload it receives, without copying or changing it.
 */
package unnamed;

public final class IdentityTransform implements Transformer
{
    @Override
    public final TransformData transform(final TransformData payload) {
        return payload;
    }
}
