// Stand-in for the device maker's control-center library: the callback a command carries, through
// which the app reports the outcome of an operation back to the control center.
package com.hihonor.controlcenter_aar;

import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;
import com.hihonor.controlcenter_aar.bean.DccResult;

public interface DccAarCallBack {
    void replyOperationResult(CallBusinessCmd cmd, DccResult result);
}
