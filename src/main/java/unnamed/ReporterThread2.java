package unnamed;

import android.os.HandlerThread;

/**
 * A HandlerThread named "ReporterThread". instance is volatile so a published value is seen across
 * threads.
 */
public final class ReporterThread2 extends HandlerThread {
    public static volatile ReporterThread2 instance = null;

    public ReporterThread2() {
        super("ReporterThread");
    }
}
