// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.callback.AccountCallbackImpl):
// an SDK-internal result callback. Only its type and its static hook a() (run by the app's
// CallbackRunnable) are named; no app path creates one, so the hook has nothing to deliver.
package com.hihonor.devicemanager.callback;

public class AccountCallbackImpl {
    public static void a(AccountCallbackImpl callback) {
    }
}
