package unnamed;

/**
 * Fault entry for event 950021003 (send request failed).
 * Device types start at -1 until set.
 */
public final class DfxSendRequestEntry {
    public String appPackageName;
    public short sendDeviceType = -1;
    public short recvDeviceType = -1;
    public short displayPanelType = -1;
    public short errorType;
    public int errorCode;
}
