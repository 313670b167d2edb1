package unnamed;

/**
 * Experience entry for event 991911000 (switch turned on or off).
 * Device types start at -1 until set.
 */
public final class UeSwitchActionEntry {
    public int action;
    public int deviceType = -1;
}
