/*
 * A plain record of one broadcast report: sending and receiving device types, broadcast type, send
 * result, error code and app package name, with toString printing every field inside braces.
 */
package unnamed;

public final class UeBroadcastReportEntry
{
    public int broadcastType;
    public int errorCode;
    public int recvDeviceType;
    public int sendDeviceType;
    public int sendResult;
    public String appPackageName;

    public UeBroadcastReportEntry() {
        // -1 marks the device and broadcast types as unset, while sendResult starts at 0.
        // errorCode stays 0 and appPackageName stays null until assigned, and toString prints them
        // as 0 and "null".
        sendDeviceType = -1;
        recvDeviceType = -1;
        broadcastType = -1;
        sendResult = 0;
    }

    @Override
    public final String toString() {
        return "UeBroadcastReportEntry {mSendDeviceType = "
                + sendDeviceType
                + ", mRecvDeviceType = "
                + recvDeviceType
                + ", mBroadcastType = "
                + broadcastType
                + ", mSendResult = "
                + sendResult
                + ", mErrorCode = "
                + errorCode
                + ", mAppPackageName = "
                + appPackageName
                + "}";
    }
}
