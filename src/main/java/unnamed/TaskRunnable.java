/*
 * Runnable holding four untyped arguments whose meaning depends on kind. Kind 0 closes a bound
 * target while layout is inhibited, then may trigger a menu item's action. Any other kind copies a
 * view's on-screen bounds into a Rect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final Object target;
    public final Object subject;
    public final Object extra;
    public final int kind;
    public TaskRunnable(Object owner, Object target, Object subject, Object extra, int mark) {
        this.kind = mark;
        this.owner = owner;
        this.target = target;
        this.subject = subject;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object extra = this.extra;
        Object subject = this.subject;
        Object target = this.target;
        switch (kind)
        {
            case 0:
                ListenerBinding binding = (ListenerBinding) target;
                if (binding != null) {
                    MultiTypeHolder holder = (MultiTypeHolder) owner;
                    ((LayoutWatcher2) holder.delegate).inhibitLayout = true;
                    binding.target.close(false);
                    ((LayoutWatcher2) holder.delegate).inhibitLayout = false;
                }
                // Only an enabled item with a submenu is passed on, with a null second argument
                // and flag 4.
                if (((MenuItem) subject).isEnabled() && ((MenuItem) subject).hasSubMenu())
                    ((CallbackTarget) extra).performItemAction((MenuItem) subject, null, 4);
                break;
            default:
                ViewBoundsUtils.getBoundsOnScreen((View) subject, (Rect) extra);
        }
    }
}
