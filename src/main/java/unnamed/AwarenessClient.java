package unnamed;

import android.os.RemoteException;

import com.hihonor.brain.kitservice.awareness.BehaviorResponse;
import com.hihonor.brain.kitservice.awareness.IKitBehaviorCallback;
import com.hihonor.brain.kitservice.awareness.IKitInitCallback;

/**
 * The suggestion kit's awareness client: the outer class of the binder callbacks it hands to the
 * kit, InitResultCallback (init result) and BehaviorResultCallback (behavior result).
 */
public final class AwarenessClient {
    /**
     * Binder stub for the awareness kit's init result. It runs on a binder thread, hands the result
     * code to the caller's callback when one was given, and logs that the call ended.
     */
    public static class InitResultCallback extends IKitInitCallback.Stub {
        public AwarenessInitCallback callback;

        public InitResultCallback(AwarenessClient manager, AwarenessInitCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(int i) throws RemoteException {
            if (callback != null) {
                callback.onResult(i);
            }
            HandoffUtils.log("AwarenessClient", "awarenessCallback end");
        }
    }

    /**
     * Binder stub for behavior results. It runs on a binder thread, hands the response to the
     * caller's callback when one was given, and logs that the response arrived.
     */
    public static class BehaviorResultCallback extends IKitBehaviorCallback.Stub {
        public BehaviorCallback callback;

        public BehaviorResultCallback(AwarenessClient manager, BehaviorCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(BehaviorResponse response) throws RemoteException {
            if (callback != null) {
                callback.onResponse(response);
            }
            HandoffUtils.log("AwarenessClient", "awareness behavior Callback end");
        }
    }
}
