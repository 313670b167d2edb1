// Stand-in for the suggestion (brain) kit's feedback service: records each feedback bundle
// (deleteAll drops the recorded ones) and calls back with the result, 0 when done, -1 for a
// request without parameters.
package com.hihonor.brain.kitservice.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FeedbackService extends Service {
    private static final Recorder RECORDER = new Recorder();

    public static Recorder getRecorder() {
        return RECORDER;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return RECORDER;
    }

    public static final class Recorder extends IKitFeedbackService.Stub {
        private final List<Bundle> feedbacks = new ArrayList<>();

        public synchronized List<Bundle> getFeedbacks() {
            return new ArrayList<>(feedbacks);
        }

        @Override
        public void feedback(Bundle params, IKitFeedbackCallback callback) throws RemoteException {
            int result = -1;
            if (params != null) {
                synchronized (this) {
                    feedbacks.add(new Bundle(params));
                }
                Log.i("FeedbackService", "feedback " + params);
                result = 0;
            }
            if (callback != null) {
                callback.onResult(result);
            }
        }

        @Override
        public void deleteAll(Bundle params, IKitFeedbackCallback callback) throws RemoteException {
            synchronized (this) {
                feedbacks.clear();
            }
            if (callback != null) {
                callback.onResult(0);
            }
        }
    }
}
