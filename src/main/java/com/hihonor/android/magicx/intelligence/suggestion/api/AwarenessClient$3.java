package com.hihonor.android.magicx.intelligence.suggestion.api;

import android.os.RemoteException;

import com.hihonor.brain.kitservice.awareness.IKitInitCallback;

import unnamed.AwarenessInitCallback;
import unnamed.AwarenessClient;
import unnamed.HandoffUtils;

/**
 * Binder stub for the awareness kit's init result. It runs on a binder thread and only logs that
 * the call ended.
 */
public class AwarenessClient$3 extends IKitInitCallback.Stub {
    public AwarenessInitCallback callback;

    public AwarenessClient$3(AwarenessClient manager, AwarenessInitCallback callback) {
    }

    @Override
    public void onResponse(int i) throws RemoteException {
        HandoffUtils.log("AwarenessClient", "awarenessCallback end");
    }
}
