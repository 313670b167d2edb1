package unnamed;

/**
 * One session event for HiViewEx.report: what happened (eventType, e.g. 5 = open timed out), its
 * error code, the session name and type, how long it took, and a key naming the session.
 */
public final class ReportInfo {
    public int eventType;
    public int errCode;
    public String sessionName;
    public long duration;
    public int sessionType;
    public String sessionKey;
}
