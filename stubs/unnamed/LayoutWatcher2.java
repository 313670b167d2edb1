// Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup (AppCompat, served, but not under
// the names app code calls): the cascade of open menus (entries, outermost first) and the handler
// that delays sub-menu hover work.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LayoutWatcher2 {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<MenuEntry> entries = new ArrayList<>();
}
