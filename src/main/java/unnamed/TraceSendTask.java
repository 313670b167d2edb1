package unnamed;

import android.text.TextUtils;

import com.hihonor.android.app.HiTrace;
import com.hihonor.android.app.HiTraceId;

import java.nio.charset.StandardCharsets;

/**
 * Sends the trace info to the target node as a command on its byte session, under the given trace
 * id: the session appends the id and the peer's onCommandReceived adopts it, so both sides' logs
 * and reports of this continuity request share one trace.
 */
public final class TraceSendTask extends Thread {
    private static final String TAG = "HiTraceManager";

    public final String nodeId;
    public final HiTraceId traceId;
    public final String traceInfo;

    public TraceSendTask(String nodeId, HiTraceId traceId, String traceInfo) {
        this.nodeId = nodeId;
        this.traceId = traceId;
        this.traceInfo = traceInfo;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(nodeId) || traceId == null || TextUtils.isEmpty(traceInfo)) {
            HandoffUtils.logHandoverError(TAG, "TraceSendTask: param is null.");
            return;
        }
        // The id is set on this thread, since sendCommand reads the current one.
        HiTrace.setId(traceId);
        Session session = OnlineDeviceManager.getInstance().openTargetSession(nodeId, 2);
        if (session == null) {
            HandoffUtils.logHandoverError(TAG, "TraceSendTask: open session failed.");
            return;
        }
        int ret = session.sendCommand(traceInfo.getBytes(StandardCharsets.UTF_8));
        HandoffUtils.logHandoverInfo(TAG, "TraceSendTask: send trace info, ret = " + ret);
    }
}
