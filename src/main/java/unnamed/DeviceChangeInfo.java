package unnamed;

/**
 * What the device monitor service reports with onDeviceInfoChanged. The listeners here only log
 * the event, so no field of it is read.
 */
public final class DeviceChangeInfo {
}
