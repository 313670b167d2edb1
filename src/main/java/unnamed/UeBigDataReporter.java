package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The UE report singleton: its handler (EventReportHandler type 1) turns a small index into event
 * 991911000 plus the index.
 */
public final class UeBigDataReporter {
    public static EventReportHandler sReportHandler;
    public static volatile UeBigDataReporter instance = null;

    /**
     * The thread is started at most once under the ReporterThread class lock. Each call replaces
     * sReportHandler with a new handler on the same looper.
     */
    public static void initReportHandler() {
        HandlerThread reporterThread;
        synchronized (ReporterThread.class) {
            if (ReporterThread.instance == null) {
                ReporterThread.instance = new ReporterThread();
                ReporterThread.instance.start();
            }
            reporterThread = ReporterThread.instance;
        }
        Looper looper = reporterThread.getLooper();
        sReportHandler = new EventReportHandler(looper, 1);
    }

    /**
     * The first call creates the instance and starts the report thread and handler.
     */
    public static synchronized UeBigDataReporter getInstance() {
        if (instance == null) {
            instance = new UeBigDataReporter();
            initReportHandler();
        }
        return instance;
    }

    /**
     * Posts entry under index what. Without a handler the entry is not reported; the handler is
     * only set up for later calls, as the callers that post directly do.
     */
    public final void post(int what, Object entry, String method) {
        if (sReportHandler != null) {
            sReportHandler.obtainMessage(what, entry).sendToTarget();
        } else {
            HandoffUtils.logHandoverError("UeBigDataReporter", method + "...sReportHandler is null");
            initReportHandler();
        }
    }

    public final void reportSwitchAction(UeSwitchActionEntry entry) {
        post(0, entry, "reportSwitchAction");
    }

    public final void reportBroadcastResult(UeBroadcastReportEntry entry) {
        post(1, entry, "reportBroadcastResult");
    }

    public final void reportSessionConnect(UeSessionConnectEntry entry) {
        post(2, entry, "reportSessionConnect");
    }

    public final void reportContinuitySuccess(HandoffSuccessEntry entry) {
        post(7, entry, "reportContinuitySuccess");
    }

    public final void reportContinuityFailed(ContinuityFailedEntry entry) {
        post(8, entry, "reportContinuityFailed");
    }

    public final void reportPopupAppMarket(UePopupAppMarketEntry entry) {
        post(11, entry, "reportPopupAppMarket");
    }

    public final void reportAppInstall(UeAppInstallEntry entry) {
        post(12, entry, "reportAppInstall");
    }

    public final void reportSendMsg(UeSendMsgEntry entry) {
        post(14, entry, "reportSendMsg");
    }
}
