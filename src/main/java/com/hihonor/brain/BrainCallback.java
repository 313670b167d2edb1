/*
 * Caller-side binder callback that can wrap another BrainCallback. Subclasses supply onResult, and
 * onTimeout by default only logs an error.
 */
package com.hihonor.brain;

import android.os.RemoteException;

import java.util.Map;

public abstract class BrainCallback extends IBrainCallback.Stub {

    private static final String TAG = "BrainCallback";

    /**
     * BrainClient's timeout handling sets and clears this target.
     */
    protected BrainCallback resultCallback;

    @Override
    public abstract void onResult(Map result) throws RemoteException;

    public void onTimeout() {
        Logger.error(TAG, "onTimeout");
    }

    public void setResultCallback(BrainCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void clearResultCallback() {
        this.resultCallback = null;
    }
}
