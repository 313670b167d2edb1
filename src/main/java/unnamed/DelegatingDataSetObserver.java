/*
 * Forwards data-set events to one of two targets chosen by kind. Kind 0 treats the target as a
 * PopupDialog, which is re-shown on change while visible and dismissed on invalidation. Any other
 * kind treats it as a ListAdapterBase.
 */
package unnamed;

import android.database.DataSetObserver;

public final class DelegatingDataSetObserver extends DataSetObserver {
    public final int kind;
    public final Object target;

    public DelegatingDataSetObserver(int i, Object obj) {
    this.kind = i;
    this.target = obj;
  }

    @Override
  public final void onChanged() {
        switch (this.kind) {
        case 0:
        // The cast assumes the kind matches the target's class, so a mismatched pair throws
        // ClassCastException here.
        PopupDialog dialog = (PopupDialog) this.target;
        if (dialog.isShowing()) {
          dialog.show();
        }
        return;


default:
        ListAdapterBase adapter = (ListAdapterBase) this.target;
      // The flag is set before notifying, so observers reacting to the callback already see the
      // new state.
      adapter.dataValid = true;
      adapter.notifyDataSetChanged();
    }
  }

    @Override
  public final void onInvalidated() {
        switch (this.kind) {
        case 0:
        PopupDialog dialog = (PopupDialog) this.target;
      dialog.dismiss();
      return;


default:
        ListAdapterBase adapter = (ListAdapterBase) this.target;
            adapter.dataValid = false;
            adapter.notifyDataSetInvalidated();
    }
  }
}
