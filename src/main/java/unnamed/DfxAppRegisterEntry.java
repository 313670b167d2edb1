package unnamed;

/**
 * Fault entry for event 950021000 (app register failed).
 * Device types start at -1 until set.
 */
public final class DfxAppRegisterEntry {
    public String appPackageName;
    public short sendDeviceType = -1;
    public short errorType;
    public int errorCode;
}
