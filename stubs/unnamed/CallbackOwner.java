// Stand-in for androidx.appcompat.widget.MenuPopupWindow (AppCompat, not on Maven Central) under the
// name ListenerBinding uses: the list popup that shows one menu of a cascade.
package unnamed;

import android.content.Context;
import android.widget.ListPopupWindow;

public class CallbackOwner extends ListPopupWindow {
    public CallbackOwner(Context context) {
        super(context);
    }
}
