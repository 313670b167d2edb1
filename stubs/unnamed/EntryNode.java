// Stand-in for the list iterator of androidx.arch.core.internal.SafeIterableMap (AndroidX, served,
// but not under the names app code calls): walks the map's linked entries from start to end,
// forward for kind 0 and backward otherwise. A map with no entries gives a null start: nothing to
// walk.
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class EntryNode implements Iterator<Map.Entry<Object, Object>> {
    /** One entry of the map, linked to its neighbours. */
    public static class Entry implements Map.Entry<Object, Object> {
        public final Object key;
        public Object value;
        public Entry next;
        public Entry previous;

        public Entry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public Object getKey() {
            return key;
        }

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public Object setValue(Object newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    private Entry nextEntry;
    private final Entry end;
    private final int kind;

    public EntryNode(Entry start, Entry end, int kind) {
        this.nextEntry = start;
        this.end = end;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return nextEntry != null;
    }

    @Override
    public Map.Entry<Object, Object> next() {
        Entry result = nextEntry;
        if (result == null) {
            throw new NoSuchElementException();
        }
        nextEntry = result == end ? null : kind == 0 ? result.next : result.previous;
        return result;
    }
}
