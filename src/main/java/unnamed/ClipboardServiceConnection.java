/*
 * Abstract ServiceConnection base with no members; subclasses implement the connection callbacks.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class ClipboardServiceConnection implements ServiceConnection {
}
