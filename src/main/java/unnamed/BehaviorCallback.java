package unnamed;

import com.hihonor.brain.kitservice.awareness.BehaviorResponse;

/**
 * Caller's callback for awareness behavior results, held by AwarenessClient.BehaviorResultCallback.
 */
public interface BehaviorCallback {
    void onResponse(BehaviorResponse response);
}
