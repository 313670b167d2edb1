/*
 * Removes one observer from the owner's per-key observer sets. If that removal empties a key's
 * set, the key is dropped and, when its state is below 5, deactivated. A missing key or a missing
 * observer changes nothing.
 */
package unnamed;

import java.util.HashSet;
import java.util.Map;

public final class ObserverRegistry {
    public final ActionHandler owner;

    public ObserverRegistry(ActionHandler actionHandler, int i) {
        this.owner = actionHandler;
    }

    public final void unregister(DefaultValues defaultValues, HandoffUtils handoffUtils) {
        synchronized (handoffUtils) {
            handoffUtils.getClass();
        }
        Map map = this.owner.observers;
        HashSet hashSet = (HashSet) map.get(defaultValues);
        if (hashSet != null && hashSet.remove(handoffUtils) && hashSet.isEmpty()) {
            map.remove(defaultValues);
            if (defaultValues.state < 5) {
                defaultValues.deactivate();
                return;
            }
        }
    }
}
