package unnamed;

import android.content.BroadcastReceiver;

/**
 * A receiver given to ScreenStatusReceiver(EventSource); register and unregister use it as a
 * BroadcastReceiver.
 */
public abstract class EventSource extends BroadcastReceiver {
}
