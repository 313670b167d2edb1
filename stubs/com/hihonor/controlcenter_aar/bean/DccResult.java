// Stand-in for the device maker's control-center library (com.hihonor.controlcenter_aar.bean.
// DccResult): the outcome of an operation as the app reports it.
package com.hihonor.controlcenter_aar.bean;

public class DccResult {
    private int retCode;

    private int subCode;

    private String msg;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
