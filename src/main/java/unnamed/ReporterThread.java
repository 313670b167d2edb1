/*
 * HandlerThread named ReporterThread; its volatile static instance starts out null.
 */
package unnamed;

import android.os.HandlerThread;

public final class ReporterThread extends HandlerThread {
    public static volatile ReporterThread instance = null;

    public ReporterThread() {
        super("ReporterThread");
    }
}
