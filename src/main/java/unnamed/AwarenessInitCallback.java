package unnamed;

/**
 * Caller's callback for the awareness kit's init result, held by AwarenessClient.InitResultCallback.
 */
public interface AwarenessInitCallback {
    void onResult(int result);
}
