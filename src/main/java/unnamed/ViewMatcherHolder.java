/*
 * Holds a target, a BroadcastDispatcher made at construction with kind 2 and this holder, an
 * attached flag that starts false, and a volatile static instance slot.
 */
package unnamed;

import android.view.View;

public final class ViewMatcherHolder implements ViewPredicate {

    public static volatile ViewMatcherHolder instance;
    public Object target;
    public final Object listener;
    public boolean attached;

    @Override
    public final boolean matches(View view) {
        StringUtils.checkNotNull(this.target);
        throw null;
    }

    public ViewMatcherHolder() {
        this.attached = false;
        this.listener = new BroadcastDispatcher(2, this);
    }
}
