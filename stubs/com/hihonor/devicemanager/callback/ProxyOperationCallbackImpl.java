// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.callback.ProxyOperationCallbackImpl):
// an SDK-internal result callback. Only its type and its static hook b() (run by the app's
// CallbackRunnable) are named; no app path creates one, so the hook has nothing to deliver.
package com.hihonor.devicemanager.callback;

public class ProxyOperationCallbackImpl {
    public static void b(ProxyOperationCallbackImpl callback) {
    }
}
