/*
 * Data holder for one report entry: device types start at -1, displayPanelType at 0 and the
 * strings at null; toString prints all five fields, with null shown as "null".
 */
package unnamed;

public final class UeClickTipReportEntry {

    public String appPackageName;
    public int sendDeviceType = -1;
    public int recvDeviceType = -1;
    public int displayPanelType;
    public String peerDevName;

    @Override
    public final String toString() {
        return "UeClickTipReportEntry{mAppPackageName = " + this.appPackageName + ", mSendDeviceType = " + this.sendDeviceType + ", mRecvDeviceType = " + this.recvDeviceType + ", mDisplayPanelType = " + this.displayPanelType + ", mPeerDevName = " + this.peerDevName + "}";
    }
}
