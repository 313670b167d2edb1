package unnamed;

/**
 * Experience entry for event 991911012 (app install result).
 * Device types start at -1 until set.
 */
public final class UeAppInstallEntry {
    public String appPackageName;
    public int sendDeviceType = -1;
    public int recvDeviceType = -1;
    public int appInstallResult;
    public String appVersion;
    public int marketType;
}
