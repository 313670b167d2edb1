// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.bean.
// CallBusinessCmd): one command of the control center to a business; operation results go back
// through getDccAarCallBack(), which records them in DccAarApi.
package com.hihonor.controlcenter_aar.bean;

import com.hihonor.controlcenter_aar.DccAarApi;
import com.hihonor.controlcenter_aar.DccAarCallBack;

public class CallBusinessCmd {
    private final long timestamp;

    private final String localBusinessId;

    private final String remoteDeviceId;

    private final int operation;

    private final ApplicationInfo applicationInfo;

    public CallBusinessCmd(long timestamp, String localBusinessId, String remoteDeviceId, int operation,
            ApplicationInfo applicationInfo) {
        this.timestamp = timestamp;
        this.localBusinessId = localBusinessId;
        this.remoteDeviceId = remoteDeviceId;
        this.operation = operation;
        this.applicationInfo = applicationInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLocalBusinessId() {
        return localBusinessId;
    }

    public String getRemoteDeviceId() {
        return remoteDeviceId;
    }

    public int getOperation() {
        return operation;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public DccAarCallBack getDccAarCallBack() {
        return DccAarApi.RESULT_RECORDER;
    }
}
