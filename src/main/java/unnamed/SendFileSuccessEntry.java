/*
 * Holds the details of one successful file send and renders them as a single line for logs.
 */
package unnamed;

public final class SendFileSuccessEntry
{
    /**
     * 发送端设备类型
     */
    public int sendDeviceType = -1;

    /**
     * 接收端设备类型
     */
    public int recvDeviceType = -1;

    public int sendTime;

    public int fileSize;

    public String appPackageName;

    /**
     * dump.
     *
     * @return String
     */
    @Override
    public final String toString()
    {
        // The label and field names printed differ from this class's names, and device types print
        // as -1 until they are assigned.
        return new StringBuilder("UeSendFileSuccessEntry { ")
            .append("mSendDeviceType = ")
            .append(sendDeviceType)
            .append(", mRecvDeviceType = ")
            .append(recvDeviceType)
            .append(", mSendTime = ")
            .append(sendTime)
            .append(", mFileSize = ")
            .append(fileSize)
            .append(", mAppPackageName = ")
            .append(appPackageName)
            .append("}")
            .toString();
    }
}
