/*
 * Holds one failed-broadcast record (package, device types, broadcast type, error type and code)
 * and formats it for logs through toString.
 */
package unnamed;

public final class DfxSendBroadcastEntry {
    public String packageName;
    public short errorType;
    public int errorCode;
    /**
     * The three type fields stay at -1 until a caller assigns them.
     */
    public short sendDeviceType = -1;
    public short recvDeviceType = -1;
    public short broadcastType = -1;

    @Override
    public final String toString() {
        return StringUtils.concat(new StringBuilder("DfxSendBroadcastEntry{mPackageName = ").append(packageName).append(", mSendDeviceType = ")
                .append(sendDeviceType).append(", mRecvDeviceType = ").append(recvDeviceType).append(", mBroadcastType = ").append(broadcastType)
                .append(", mErrorType = ").append(errorType).append(", mErrorCode = "), errorCode, '}');
    }
}
