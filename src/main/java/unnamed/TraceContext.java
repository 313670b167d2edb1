package unnamed;

import com.hihonor.android.app.HiTraceId;

import java.security.SecureRandom;

/**
 * Holds the continuity trace id: createTraceId starts a new trace (16 random bytes, the size a
 * HiTraceId takes on the wire) and getTraceId returns the current one, so later steps and reports
 * are tied to the same trace.
 */
public final class TraceContext {
    public static volatile TraceContext instance = null;

    public HiTraceId traceId;

    public static TraceContext getInstance() {
        if (instance == null) {
            synchronized (TraceContext.class) {
                if (instance == null) {
                    instance = new TraceContext();
                }
            }
        }
        return instance;
    }

    public final synchronized HiTraceId createTraceId() {
        byte[] idBytes = new byte[16];
        new SecureRandom().nextBytes(idBytes);
        this.traceId = new HiTraceId(idBytes);
        return this.traceId;
    }

    /**
     * Before any trace was created there is none, and null is returned.
     */
    public final synchronized HiTraceId getTraceId() {
        return this.traceId;
    }
}
