package unnamed;

/**
 * Experience entry for event 991911003 (tips shown by the launcher).
 * Device types start at -1 until set.
 */
public final class UeShowTipsEntry {
    public String packageName;
    public int srcDeviceType = -1;
    public int localDeviceType = -1;
    public int notifyType;
    public String maskedDeviceName;
}
