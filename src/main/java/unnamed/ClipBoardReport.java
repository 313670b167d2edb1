/*
 * Holds static session state for clipboard reporting and turns each reported event into a message
 * for a shared handler. reportEvent builds a ClipBoardEvent from the current packageName and
 * startTime and posts it through sendMessage. packageName, startTime and handler must therefore be
 * set first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArraySet;

/**
 * @Description 剪切板数据上报
 */
public abstract class ClipBoardReport {
    /**
     * Built at class load as a copy of SuperClipboardManager.linkPackages.
     */
    public static final ArraySet ignoredPackages =
            new ArraySet(SuperClipboardManager.linkPackages);

    public static final ReportCache cache = new ReportCache();

    /**
     * 当前context
     */
    public static Context context;

    public static String packageName;

    public static long startTime;

    public static String sessionId;

    public static String clipType;

    public static EventReportHandler handler;

    /**
     * Registered for app switches to the packages in ignoredPackages; it fills sessionId.
     */
    public static final FocusChangeReceiver appSwitchNotifier = new FocusChangeReceiver();

    public static void sendMessage(int what, JsonConvertible obj) {
        Handler reportHandler = handler;
        // When there is no handler, the event is logged and dropped, not queued.
        if (reportHandler != null) {
            reportHandler.obtainMessage(what, obj).sendToTarget();
        } else {
            HandoffUtils.logHandoverWarn("ClipBoardBDReport", "handler is null");
        }
    }

    public static void reportEvent(int eventId, int value, long extraValue, int valueFloatSec,
                                   int durationFloatSec) {
        // With an empty package name, no event is built or sent.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ClipBoardEvent event = new ClipBoardEvent();
        // Milliseconds since startTime, narrowed to int. For example, startTime 1000 and a current
        // time of 1500 give 500.
        event.elapsedMillis = (int) (System.currentTimeMillis() - startTime);
        event.packageName = packageName;
        event.eventId = eventId;
        event.value = value;
        event.extraValue = extraValue;
        event.valueFloatSec = valueFloatSec;
        event.durationFloatSec = durationFloatSec;
        sendMessage(991911010, event);
    }
}
