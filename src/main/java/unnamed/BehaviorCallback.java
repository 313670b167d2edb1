package unnamed;

/**
 * Caller's callback for awareness behavior results, held by AwarenessClient$4.
 */
public interface BehaviorCallback {
}
