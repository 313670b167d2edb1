package unnamed;

/**
 * Experience entry for event 991911011 (app-store popup).
 * Device types start at -1 until set.
 */
public final class UePopupAppMarketEntry {
    public String appPackageName;
    public int sendDeviceType = -1;
    public int recvDeviceType = -1;
    public int userAction;
    public int popupResult;
    public int marketType;
}
