/*
 * Carries the fields of one failed handoff record and turns them into a single line of text for
 * logging.
 */
package unnamed;

public final class ContinuityFailedEntry {
    public int handoffType;
    public String appPackageName;
    public int errorCode;
    /**
     * Both device types start at -1 and keep that value until a caller assigns them.
     */
    public int sendDeviceType = -1;
    public int recvDeviceType = -1;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UeContinuityFailedEntry{mHandoffType = ");
        sb.append(this.handoffType);
        sb.append(", mAppPackageName = ");
        sb.append(this.appPackageName);
        sb.append(", mSendDeviceType = ");
        sb.append(this.sendDeviceType);
        sb.append(", mRecvDeviceType = ");
        sb.append(this.recvDeviceType);
        sb.append(", mErrorCode = ");
        // Passes the builder, the error code and the closing brace to StringUtils.concat and
        // returns its string.
        return StringUtils.concat(sb, this.errorCode, '}');
    }
}
