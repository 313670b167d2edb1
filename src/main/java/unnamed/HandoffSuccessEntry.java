/*
 * Plain record of one successful handoff: its type, the app's package, the sender and receiver
 * device types, and the time. The device types start at -1 while the type and time start at 0.
 * toString prints the fields under m-prefixed labels.
 */
package unnamed;

public final class HandoffSuccessEntry
{
    public String appPackageName;
    public int handoffTime;
    public int handoffType;
    public int recvDeviceType;
    public int sendDeviceType;
    
    public HandoffSuccessEntry() {
        this.sendDeviceType = -1;
        this.recvDeviceType = -1;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("UeContinuitySuccessEntry{mHandoffType = ");
        sb.append(this.handoffType);
        sb.append(", mAppPackageName = ");
        sb.append(this.appPackageName);
        sb.append(", mSendDeviceType = ");
        sb.append(this.sendDeviceType);
        sb.append(", mRecvDeviceType = ");
        sb.append(this.recvDeviceType);
        sb.append(", mHandoffTime = ");
        sb.append(this.handoffTime);
        sb.append('}');
        return sb.toString();
    }
}
