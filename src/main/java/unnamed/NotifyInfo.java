package unnamed;

/**
 * What the launcher is told to show for one received handoff broadcast: the app, the source device
 * and how long the tip stays. HandoffReceiveDelegate fills it and LauncherContactManager sends it.
 */
public final class NotifyInfo {
    public String packageName;
    public String appName;
    public String appIconBase64;
    public String dataContentTitle;
    public String srcDeviceId;
    public String srcDeviceType;
    public String srcDeviceName;
    public Long delayTime;
    public Long timestamp;
}
