// Stand-in for the device maker's system extension com.hihonor.android.os.UserHandleEx.
package com.hihonor.android.os;

import android.os.UserHandle;

public class UserHandleEx {
    public static int myUserId() {
        return UserHandle.myUserId();
    }
}
