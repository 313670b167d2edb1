package unnamed;

/**
 * Fault entry for event 950021006 (start app failed). The error code is kept but not reported.
 * Device types start at -1 until set.
 */
public final class DfxStartAppEntry {
    public String packageName;
    public int errorCode;
    public short deviceType = -1;
    public short recvDeviceType = -1;
    public int failType;
}
