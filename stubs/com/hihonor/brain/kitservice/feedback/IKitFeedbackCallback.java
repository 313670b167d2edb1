// Stand-in for the suggestion (brain) kit's callback com.hihonor.brain.kitservice.feedback.
// IKitFeedbackCallback: the result code of a feedback request.
package com.hihonor.brain.kitservice.feedback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKitFeedbackCallback extends IInterface {
    void onResult(int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IKitFeedbackCallback {
        private static final String DESCRIPTOR = "com.hihonor.brain.kitservice.feedback.IKitFeedbackCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKitFeedbackCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike an AIDL-generated stub, which
            // wraps it in a proxy.
            return local instanceof IKitFeedbackCallback ? (IKitFeedbackCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
