package com.hihonor.android.magicx.intelligence.suggestion.api;

import android.os.RemoteException;

import com.hihonor.brain.kitservice.awareness.BehaviorResponse;
import com.hihonor.brain.kitservice.awareness.IKitBehaviorCallback;

import unnamed.AwarenessClient;
import unnamed.BehaviorCallback;
import unnamed.HandoffUtils;

/**
 * Binder stub for behavior results. It runs on a binder thread and only logs that the response
 * arrived.
 */
public class AwarenessClient$4 extends IKitBehaviorCallback.Stub {
    public BehaviorCallback callback;

    public AwarenessClient$4(AwarenessClient manager, BehaviorCallback callback) {
    }

    @Override
    public void onResponse(BehaviorResponse response) throws RemoteException {
        HandoffUtils.log("AwarenessClient", "awareness behavior Callback end");
    }
}
