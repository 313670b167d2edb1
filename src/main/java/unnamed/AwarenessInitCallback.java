package unnamed;

/**
 * Caller's callback for the awareness kit's init result, held by AwarenessClient$3.
 */
public interface AwarenessInitCallback {
}
