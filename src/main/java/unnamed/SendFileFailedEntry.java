/*
 * Holds the details of one failed file send. Both device types start at -1 until they are
 * assigned, and toString prints all five fields.
 */
package unnamed;

public final class SendFileFailedEntry {
    public int fileSize;
    public String appPackageName;
    public int sendDeviceType;
    public int recvDeviceType;
    public int errorCode;

    public SendFileFailedEntry() {
        this.sendDeviceType = -1;
        this.recvDeviceType = -1;
    }

    @Override
    public final String toString() {
        return "UeSendFileFailedEntry { mSendDeviceType = " + this.sendDeviceType + ", mRecvDeviceType = " + this.recvDeviceType +
            ", mFileSize = " + this.fileSize + ", mErrorCode = " + this.errorCode + ", mAppPackageName = " + this.appPackageName + "}";
    }
}
