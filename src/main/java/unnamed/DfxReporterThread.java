/*
 * A HandlerThread named "ReporterThread", with a volatile static field that holds a shared
 * instance.
 */
package unnamed;

import android.os.HandlerThread;

public final class DfxReporterThread extends HandlerThread {
    public static volatile DfxReporterThread instance = null;

    public DfxReporterThread() {
        super("ReporterThread");
    }
}
