// Stand-in for androidx.appcompat.widget.MenuPopupWindow (AppCompat, served, but not under the
// names app code calls) under the name ListenerBinding uses: the list popup that shows one menu of
// a cascade.
package unnamed;

import android.content.Context;
import android.widget.ListPopupWindow;

public class CallbackOwner extends ListPopupWindow {
    public CallbackOwner(Context context) {
        super(context);
    }
}
