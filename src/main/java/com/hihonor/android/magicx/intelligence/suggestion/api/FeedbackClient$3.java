package com.hihonor.android.magicx.intelligence.suggestion.api;

import android.os.RemoteException;

import com.hihonor.brain.kitservice.feedback.IKitFeedbackCallback;

import unnamed.FeedbackClient;
import unnamed.HandoffUtils;
import unnamed.VisibilityPredicate;

public class FeedbackClient$3 extends IKitFeedbackCallback.Stub {
    public final VisibilityPredicate callback;

    public FeedbackClient$3(FeedbackClient manager, VisibilityPredicate callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onResult(int i) throws RemoteException {
        // The result code is forwarded only when a predicate was given. A null callback still
        // reaches the log line.
        if (callback != null) {
            callback.onResult(i);
        }
        HandoffUtils.log("FeedbackClient", "feedbackCallback end");
    }
}
