/*
 * Marks an Android Menu type without adding any members.
 */
package unnamed;

import android.view.Menu;

public interface ExtendedMenu extends Menu {
}
