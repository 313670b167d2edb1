package unnamed;

/**
 * String building and joined-log helpers, plus the int forms of small enums (a value is its
 * 1-based ordinal, 0 meaning unset) that the parcelables and widgets use.
 */
public final class StringUtils {
    private static final String[] DISCOVER_MODE_NAMES = {"ACTIVE", "PASSIVE"};
    private static final String[] MEDIUM_NAMES = {"AUTO", "BLE", "COAP", "USB"};
    private static final String[] FREQ_NAMES = {"LOW", "MID", "HIGH", "SUPER_HIGH", "EXTREME_HIGH"};

    /** Device-type codes 1..6: their device type values and labels. */
    private static final int[] TYPE_CODE_VALUES = {0, 1, 2, 3, 4, 5};
    private static final String[] TYPE_CODE_LABELS = {"PC", "Phone", "Pad", "TV", "FoldPhone", "FlipPhone"};

    /** Target device groups 1..5 of a send (1 every peer, as the stop broadcast sends): names. */
    private static final String[] DEVICE_TYPE_NAMES = {"All", "Phone", "Pad", "PC", "TV"};

    private StringUtils() {
    }

    /** prefix followed by value. */
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /** Appends value and suffix to sb and returns the whole text. */
    public static String concat(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** Appends value (an exception's message for a Throwable) to sb and returns the whole text. */
    public static String appendMessage(Object value, StringBuilder sb) {
        if (value instanceof Throwable) {
            sb.append(((Throwable) value).getMessage());
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /** A builder holding the given parts in order. */
    public static StringBuilder newBuilder(String first, Object... rest) {
        StringBuilder sb = new StringBuilder(first);
        for (Object part : rest) {
            sb.append(part);
        }
        return sb;
    }

    /** Logs prefix + value under tag. */
    public static void logConcat(String prefix, Object value, String tag) {
        HandoffUtils.logHandoverInfo(tag, prefix + value);
    }

    /** Logs prefix + value + suffix under tag. */
    public static void logConcat(String prefix, Object value, String suffix, String tag) {
        HandoffUtils.logHandoverInfo(tag, prefix + value + suffix);
    }

    /** Throws NullPointerException for null. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** 0-based ordinal of a 1-based enum value. */
    public static int ordinalOf(int value) {
        if (value == 0) {
            throw new NullPointerException("unset enum value");
        }
        return value - 1;
    }

    /** The values 1..count of an enum with count entries. */
    public static int[] enumValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] mediumValues() {
        return enumValues(MEDIUM_NAMES.length);
    }

    public static String discoverModeName(int value) {
        return enumName(DISCOVER_MODE_NAMES, value);
    }

    public static String mediumName(int value) {
        return enumName(MEDIUM_NAMES, value);
    }

    public static String freqName(int value) {
        return enumName(FREQ_NAMES, value);
    }

    private static String enumName(String[] names, int value) {
        return value >= 1 && value <= names.length ? names[value - 1] : "null";
    }

    /** Device type value (as OnlineDeviceManager gives it, 4/5 for fold/flip phones) of a type code. */
    public static int getTypeCodeValue(int typeCode) {
        return TYPE_CODE_VALUES[ordinalOf(typeCode)];
    }

    public static String getTypeLabel(int typeCode) {
        return TYPE_CODE_LABELS[ordinalOf(typeCode)];
    }

    /** Filter code of a send's target group: 1 phones, 2 pads, 3 PCs, 4 TVs, other (group 1) all peers. */
    public static int getDeviceTypeCode(int target) {
        return target - 1;
    }

    public static String getDeviceTypeName(int target) {
        return target >= 1 && target <= DEVICE_TYPE_NAMES.length ? DEVICE_TYPE_NAMES[target - 1] : "All";
    }
}
