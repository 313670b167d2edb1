// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.callback.DeleteCallbackImpl):
// an SDK-internal result callback. Only its type and its static hook a() (run by the app's
// CallbackRunnable) are named; no app path creates one, so the hook has nothing to deliver.
package com.hihonor.devicemanager.callback;

public class DeleteCallbackImpl {
    public static void a(DeleteCallbackImpl callback) {
    }
}
