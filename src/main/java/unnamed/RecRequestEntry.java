/*
 * Mutable record holding an app package name, send and receive device types, and an upload result,
 * all printed by toString.
 */
package unnamed;

public final class RecRequestEntry {

    public String appPackageName;

    /**
     * Both device types start at -1 until they are set, while uploadResult starts at 0.
     */
    public int sendDeviceType = -1;

    public int recvDeviceType = -1;

    public int uploadResult;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UeRecRequestEntry { mAppPackageName = ");
        sb.append(this.appPackageName);
        sb.append(", mSendDeviceType = ");
        sb.append(this.sendDeviceType);
        sb.append(", mRecvDeviceType = ");
        sb.append(this.recvDeviceType);
        sb.append(", mUploadResult = ");
        return StringUtils.concat(sb, this.uploadResult, '}');
    }
}
