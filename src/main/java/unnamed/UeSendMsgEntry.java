package unnamed;

/**
 * Experience entry for event 991911014 (message sent).
 * Device types start at -1 until set.
 */
public final class UeSendMsgEntry {
    public String appPackageName;
    public int sendDeviceType = -1;
    public int recvDeviceType = -1;
    public String msgType;
    public int sendResult;
    public int errorCode;
}
