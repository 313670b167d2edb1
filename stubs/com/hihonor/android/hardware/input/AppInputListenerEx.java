// Stand-in for the device maker's system extension com.hihonor.android.hardware.input.
// AppInputListenerEx: told when the user gives input to a watched app.
package com.hihonor.android.hardware.input;

public abstract class AppInputListenerEx {
    public abstract void onInput(String appId);
}
