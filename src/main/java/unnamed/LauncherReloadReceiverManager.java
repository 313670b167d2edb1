package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Holds the receiver for the launcher's reload broadcast (BroadcastDispatcher type 3). The shared
 * instance is created and registered by HandoffService.onBind.
 */
public final class LauncherReloadReceiverManager {
    public static LauncherReloadReceiverManager sInstance;
    public final Context mContext;
    public boolean isRegistered = false;
    public final BroadcastReceiver reloadReceiver;

    public LauncherReloadReceiverManager(Context context) {
        this.mContext = context;
        this.reloadReceiver = new BroadcastDispatcher(3, this);
    }
}
