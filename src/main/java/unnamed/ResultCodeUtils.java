package unnamed;

/**
 * Result values of a proactive handover support check and their codes. The sink answers with a
 * code (msgContent: 0 success, -v for a failure of value v); the source maps the code back to its
 * value, replies to the control center with the code as sub code and the message, and reports
 * |code| + 101500.
 */
public final class ResultCodeUtils {
    private static final int[] VALUES = {1, 2, 4, 5, 6, 8, 9, 10, 12, 13, 14, 15};

    private ResultCodeUtils() {
    }

    /**
     * Every defined result value.
     */
    public static int[] values() {
        return VALUES.clone();
    }

    /**
     * 0 for success (value 1), otherwise the negated value.
     */
    public static int getCode(int value) {
        return value == 1 ? 0 : -value;
    }

    public static String getMessage(int value) {
        switch (value) {
            case 1:
                return "success";
            case 2:
                return "app is not available on sink";
            case 4:
                return "sink app auth failed";
            case 5:
                return "sink app is not allowed to start";
            case 6:
                return "sink screen is off";
            case 8:
                return "app does not support proactive handover";
            case 9:
                return "sink device type is not eligible";
            case 10:
                return "super handoff is disabled";
            case 12:
                return "sink device is offline";
            case 13:
                return "sink handoff version is not supported";
            case 14:
                return "sink response timeout";
            case 15:
                return "app is not in flip outside launcher";
            default:
                return "unknown result";
        }
    }
}
