/*
 * A plain Object distinct from null and from every other instance, usable as an identity sentinel.
 */
package unnamed;

public abstract class UnsetMarker {
    public static final Object UNSET;

    static {
        Object marker = new Object();
        UNSET = marker;
    }
}
