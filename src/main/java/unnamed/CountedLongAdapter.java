/*
 * Abstract BaseAdapter whose subclasses supply an item count and Long items by position.
 */
package unnamed;

import android.widget.BaseAdapter;

public abstract class CountedLongAdapter extends BaseAdapter {
    public abstract int count();
    public abstract Long getLongItem(int position);
}
