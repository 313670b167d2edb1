package unnamed;

/**
 * Experience entry for event 991911002 (session connect).
 * Device types start at -1 until set.
 */
public final class UeSessionConnectEntry {
    public int connectType;
    public int connectTime;
    public int sendDeviceType = -1;
    public int recvDeviceType = -1;
    public int connectResult;
    public int errorCode;
}
