// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.
// ControlCenterCallBack): the business callback an app registers with DccAarApi.init; the control
// center calls it with each command for the app's business.
package com.hihonor.controlcenter_aar;

import com.hihonor.controlcenter_aar.bean.CallBusinessCmd;

public interface ControlCenterCallBack {
    boolean checkBeforeOperation(CallBusinessCmd cmd);

    boolean connect(CallBusinessCmd cmd);

    boolean disConnect(CallBusinessCmd cmd);

    boolean operate(CallBusinessCmd cmd);
}
