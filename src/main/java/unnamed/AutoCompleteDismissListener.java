/*
 * When the dropdown popup closes, marks the delegate's popup state dirty, stamps the dismissal
 * time in wall-clock milliseconds and unchecks the delegate's end icon.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownMenuDelegate delegate;

    public AutoCompleteDismissListener(DropdownMenuDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onDismiss() {
        DropdownMenuDelegate delegate = this.delegate;
        delegate.dropdownPopupDirty = true;
        delegate.dropdownPopupActivatedAt = System.currentTimeMillis();
        delegate.setEndIconChecked(false);
    }
}
