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
     * Binder stub for the awareness kit's init result. It runs on a binder thread and only logs that
     * the call ended.
     */
    public static class InitResultCallback extends IKitInitCallback.Stub {
        public AwarenessInitCallback callback;

        public InitResultCallback(AwarenessClient manager, AwarenessInitCallback callback) {
        }

        @Override
        public void onResponse(int i) throws RemoteException {
            HandoffUtils.log("AwarenessClient", "awarenessCallback end");
        }
    }

    /**
     * Binder stub for behavior results. It runs on a binder thread and only logs that the response
     * arrived.
     */
    public static class BehaviorResultCallback extends IKitBehaviorCallback.Stub {
        public BehaviorCallback callback;

        public BehaviorResultCallback(AwarenessClient manager, BehaviorCallback callback) {
        }

        @Override
        public void onResponse(BehaviorResponse response) throws RemoteException {
            HandoffUtils.log("AwarenessClient", "awareness behavior Callback end");
        }
    }
}
