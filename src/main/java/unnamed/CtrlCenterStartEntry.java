/*
 * Holds the fields of one start event (app package, both device types, result and result code) and
 * formats them for logs.
 */
package unnamed;

public final class CtrlCenterStartEntry
{
    public String appPackageName;
    public int recvDeviceType;
    public int resultCode;
    /**
     * Both device types start at -1, this one here and the receiving one in the constructor, until
     * a caller fills them.
     */
    public int sendDeviceType = -1;
    public int result;

    public CtrlCenterStartEntry()
    {
        this.recvDeviceType = -1;
    }

    @Override
    public final String toString()
    {
        final StringBuilder sb = new StringBuilder("UeCtrlCenterStartEntry { mAppPackageName = ");
        sb.append(this.appPackageName);
        sb.append(", mSendDeviceType = ");
        sb.append(this.sendDeviceType);
        sb.append(", mRecvDeviceType = ");
        sb.append(this.recvDeviceType);
        sb.append(", mResult = ");
        sb.append(this.result);
        sb.append(", mResultCode = ");
        sb.append(this.resultCode);
        sb.append('}');
        return sb.toString();
    }
}
