/*
 * Allocator that fails every allocate call with an UnsupportedOperationException naming the
 * requested class.
 */
package unnamed;

public final class UnsupportedAllocator extends HandoffUtils {
    public final Object allocate(Class instanceClass) {
        throw new UnsupportedOperationException("Cannot allocate " + instanceClass + ". Usage of JDK sun.misc.Unsafe is enabled, but it could not be used. Make sure your runtime is configured correctly.");
    }
}
