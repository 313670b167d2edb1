package unnamed;

/**
 * Fault entry for event 950021005 (send file failed); the size is in KB.
 * Device types start at -1 until set.
 */
public final class DfxSendFileEntry {
    public String appPackageName;
    public short sendDeviceType = -1;
    public short recvDeviceType = -1;
    public long fileSizeKB;
    public int resultType;
    public int resultCode;
}
