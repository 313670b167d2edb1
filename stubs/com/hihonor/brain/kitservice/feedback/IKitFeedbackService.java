// Stand-in for the suggestion (brain) kit's feedback service interface
// (com.hihonor.brain.kitservice.feedback.IKitFeedbackService), bound by action
// com.hihonor.brain.kitservice.feedback.FEEDBACK_SERVICE in package com.hihonor.brain. In process
// only; FeedbackService holds the working implementation.
package com.hihonor.brain.kitservice.feedback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import android.os.Bundle;

public interface IKitFeedbackService extends IInterface {
    void feedback(Bundle params, IKitFeedbackCallback callback) throws RemoteException;

    void deleteAll(Bundle params, IKitFeedbackCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IKitFeedbackService {
        private static final String DESCRIPTOR = "com.hihonor.brain.kitservice.feedback.IKitFeedbackService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKitFeedbackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike an AIDL-generated stub, which
            // wraps it in a proxy.
            return local instanceof IKitFeedbackService ? (IKitFeedbackService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
