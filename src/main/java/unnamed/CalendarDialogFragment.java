/*
 * Dialog fragment that passes cancel and dismiss events to every listener held in its two
 * LinkedHashSets, plus a static helper that reads one boolean attribute from the calendar theme
 * overlay. Because the sets are linked, listeners run in the order they were added, and adding the
 * same listener twice has no effect.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;

import com.hihonor.handoff.R;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class CalendarDialogFragment<S> extends CancelableDialogFragment {
    public final LinkedHashSet cancelListeners;
    public final LinkedHashSet dismissListeners;

    public CalendarDialogFragment() {
        new LinkedHashSet();
        new LinkedHashSet();
        this.cancelListeners = new LinkedHashSet();
        this.dismissListeners = new LinkedHashSet();
    }

    /**
     * Resolves the overlay for materialCalendarStyle and reads attribute i from it, returning
     * false when the attribute is not set; the TypedArray is recycled before the value is
     * returned.
     */
    public static boolean getBooleanThemeAttr(Context context, int i) {
        TypedArray typedArray = context.obtainStyledAttributes(HandoffUtils.resolveThemeOverlay(context, R.attr.materialCalendarStyle,
                CalendarFragment.class.getCanonicalName()), new int[]{i});
        boolean value = typedArray.getBoolean(0, false);
        typedArray.recycle();
        return value;
    }

    @Override // unnamed.CancelableDialogFragment, android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancel only notifies the registered listeners and does not call the superclass.
        Iterator iterator = this.cancelListeners.iterator();
        while (iterator.hasNext()) {
            ((DialogInterface.OnCancelListener) iterator.next()).onCancel(dialogInterface);
        }
    }

    @Override // unnamed.CancelableDialogFragment, android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Iterator iterator = this.dismissListeners.iterator();
        while (iterator.hasNext()) {
            ((DialogInterface.OnDismissListener) iterator.next()).onDismiss(dialogInterface);
        }
        // Listeners are notified before the superclass handles the dismissal.
        super.onDismiss(dialogInterface);
    }
}
