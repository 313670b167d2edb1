package unnamed;

/**
 * Basic identity of a device as the device monitor service reports it: getLocalBasicInfo for this
 * device, and online/offline events for peers.
 */
public final class LocalBasicInfo {
    public String nodeId;
    public String deviceName;
}
