package unnamed;

/**
 * A capability a device offers, carried in DeviceInfo and SubscribeInfo parcels as its ordinal.
 * The app's two businesses are the ones it subscribes to.
 */
public enum CapabilityType {
    SUPER_HANDOFF,
    SUPER_CLIPBOARD
}
