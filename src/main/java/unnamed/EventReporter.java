package unnamed;

/**
 * The device client SDK's fault report, as DeviceManager.checkPkgNameValid fills it: an event type,
 * an error code and the package of the calling application. The maker's numeric event ids are not
 * in the code, so report() writes the event to the log under its type's name.
 */
public final class EventReporter {
    public enum EventType {
        SECURITY_EXCEPTION_EVENTID
    }

    public enum ErrorCode {
        /** The package a caller named is not its own: the -8 that DeviceManager's calls return for it. */
        CALLAPP_PACKNAME_VERIFY_FAILED(-8);

        public final int code;

        ErrorCode(int code) {
            this.code = code;
        }
    }

    private EventType eventId;

    private int errorCode;

    private String packageName;

    public void setEventId(EventType eventId) {
        this.eventId = eventId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void report() {
        HandoffUtils.logErrorIfEnabled("DeviceManager", "report " + eventId + ": errorCode " + errorCode
                + ", packageName " + packageName);
    }
}
