// Stand-in for the device maker's system extension com.hihonor.android.app.IHwActivityNotifierEx:
// an app-switch notifier; call() gets fromPackage/toPackage/fromUid/toUid.
package com.hihonor.android.app;

import android.os.Bundle;

public abstract class IHwActivityNotifierEx {
    public abstract void call(Bundle bundle);
}
