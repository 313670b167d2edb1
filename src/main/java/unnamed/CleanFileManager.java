/*
 * Starts a dedicated background thread at construction and binds a HandoffEventHandler, with
 * argument 15, to its looper, so work posted to cleanHandler runs off the caller's thread.
 */
package unnamed;

import android.os.HandlerThread;

public final class CleanFileManager {

    public final HandlerThread cleanThread;
    public final HandoffEventHandler cleanHandler;
    public static volatile CleanFileManager instance = null;
    public static final Object lock = new Object();

    public CleanFileManager() {
        cleanThread = new HandlerThread("superclipboard-clean-thread");
        cleanThread.start();
        // getLooper waits for the started thread to prepare its looper and returns null only if
        // the thread is not alive; cleanHandler then stays null and callers must check it.
        if (cleanThread.getLooper() != null) {
            cleanHandler = new HandoffEventHandler(this, this.cleanThread.getLooper(), 15);
        } else {
            cleanHandler = null;
            HandoffUtils.logHandoverError("SuperClipboard-CleanFileManager", "Unable to create object due to getLooper return null.");
        }
    }
}
