package unnamed;

/**
 * Caller's callback for awareness behavior results, held by AwarenessClient.BehaviorResultCallback.
 */
public interface BehaviorCallback {
}
