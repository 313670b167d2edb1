package unnamed;

/**
 * Fault entry for event 950021004 (send message failed).
 * Device types start at -1 until set.
 */
public final class DfxSendMsgEntry {
    public String appPackageName;
    public short sendDeviceType = -1;
    public short recvDeviceType = -1;
    public String msgType;
    public short errorType;
    public int errorCode;
}
