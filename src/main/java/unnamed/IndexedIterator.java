/*
 * Walks an IndexedCollection by position, passing type to get so one iterator class can yield
 * different values of the same entry. The size is captured at construction and changes only
 * through this iterator's remove, so other changes to the collection are not tracked.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator {
    public int index;
    public final IndexedCollection collection;
    public boolean canRemove;
    public final int type;
    public int size;

    public IndexedIterator(IndexedCollection collection, int type) {
        this.collection = collection;
        this.canRemove = false;
        this.type = type;
        this.size = collection.size();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            int currentIndex = this.index;
            int currentType = this.type;
            Object item = this.collection.get(currentIndex, currentType);
            ++this.index;
            this.canRemove = true;
            return item;
        }
    }

    @Override
    public final void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException();
        } else {
            // Steps back so the element that slid into the removed slot is returned next: after
            // next returns index 2, index is 3, and remove deletes the entry at 2 and resets index
            // to 2. A second remove without next throws.
            --this.index;
            --this.size;
            this.canRemove = false;
            this.collection.removeAt(this.index);
        }
    }
}
