/*
 * Maps int keys to objects through two parallel arrays kept sorted by key, so a lookup
 * binary-searches keys[0..size) and reads the value at the same index. put appends directly when
 * keys arrive in ascending order and otherwise falls back to insert. insert overwrites an existing
 * key, reuses a DELETED slot, or shifts later entries up. Both grow capacity the same way, picking
 * the next (2^n − 12) / 4 size.
 */
package unnamed;

public final class SparseObjectArray implements Cloneable
{
    public int[] keys;
    public Object[] values;
    public int size;

    public SparseObjectArray()
    {
        // Probe for an ideal array size that holds 10 entries
        int n = 4;
        int capacity;
        while (true)
        {
            capacity = 40;
            if (n >= 32)
            {
                break;
            }
            capacity = (1 << n) - 12;
            if (40 <= capacity)
            {
                break;
            }
            ++n;
        }
        final int initialSize = capacity / 4;
        this.keys = new int[initialSize];
        this.values = new Object[initialSize];
    }


    public final void put(int key, Object value)
    {
        // A key not greater than the last one must go through insert so the order holds; a key
        // equal to the last one replaces that entry.
        if (this.size != 0 && key <= this.keys[this.size - 1])
        {
            this.insert(key, value);
            return;
        }
        if (this.size >= this.keys.length)
        {
            // Grow to the next ideal array size
            int newCapacity = (this.size + 1) * 4;
            // Example: full at 13 entries gives (13 + 1) * 4 = 56; 52 is too small and 116 fits,
            // so the arrays grow to 29 slots. If no n up to 31 fits, (size + 1) * 4 is used as it
            // is.
            for (int n = 4; n < 32; n++)
            {
                final int idealCapacity = (1 << n) - 12;
                if (newCapacity <= idealCapacity)
                {
                    newCapacity = idealCapacity;
                    break;
                }
            }
            final int newSize = newCapacity / 4;
            final int[] newKeys = new int[newSize];
            final Object[] newValues = new Object[newSize];
            System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, newValues, 0, this.values.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        this.keys[this.size] = key;
        this.values[this.size] = value;
        ++this.size;
    }

    @Override
    public final SparseObjectArray clone()
    {
        SparseObjectArray clone = null;

        try
        {
            clone = (SparseObjectArray) super.clone();
            // The arrays are copied so the clone's slots can change independently, but
            // Object[].clone is shallow, so the stored values are shared.
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
        }
        catch (final CloneNotSupportedException cnse)
        {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public final Object get(int key, Integer valueIfKeyNotFound)
    {
        // A negative index means the key is absent, and the caller's default is returned.
        final int i = HandoffUtils.binarySearch(this.size, key, this.keys);

        Object res;
        if (i < 0)
        {
            res = valueIfKeyNotFound;
        }
        else
        {
            final Object value = this.values[i];
            // A DELETED marker counts as absent.
            if (value == DELETED)
            {
                res = valueIfKeyNotFound;
            }
            else
            {
                res = value;
            }
        }
        return res;
    }

    /**
     * A shared sentinel for a vacated slot, compared by identity in get and insert.
     */
    public static final Object DELETED = new Object();

    public final void insert(int key, Object value)
    {
        int i = HandoffUtils.binarySearch(this.size, key, this.keys);
        if (i >= 0)
        {
            this.values[i] = value;
        }
        else
        {
            // ~i is the insertion point that keeps the keys sorted.
            i = ~i;
            // A DELETED value at the insertion point is reused in place without shifting. For
            // example, with keys [2, 5] and index 1 DELETED, inserting 4 writes key 4 there and
            // the order still holds.
            if (i < this.size && this.values[i] == DELETED)
            {
                this.keys[i] = key;
                this.values[i] = value;
            }
            else
            {
                if (this.size >= this.keys.length)
                {
                    // Grow to the next ideal array size
                    int newCapacity = (this.size + 1) * 4;
                    for (int n = 4; n < 32; n++)
                    {
                        final int idealCapacity = (1 << n) - 12;
                        if (newCapacity <= idealCapacity)
                        {
                            newCapacity = idealCapacity;
                            break;
                        }
                    }
                    final int newSize = newCapacity / 4;
                    final int[] newKeys = new int[newSize];
                    final Object[] newValues = new Object[newSize];
                    System
                            .arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }
                // Entries from i onward move up one slot to open a gap; nothing moves when
                // inserting at the end.
                if (this.size - i != 0)
                {
                    System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                    System
                            .arraycopy(this.values, i, this.values, i + 1, this.size - i);
                }
                this.keys[i] = key;
                this.values[i] = value;
                ++this.size;
            }
        }
    }

    @Override
    public final String toString()
    {
        String ret = null;
        if (this.size <= 0)
        {
            ret = "{}";
        }
        else
        {
            // Reserves about 28 characters per entry; the builder still grows if it needs more.
            final StringBuilder buffer = new StringBuilder(this.size * 28);
            buffer.append('{');

            for (int i = 0; i < this.size; ++i)
            {
                if (i > 0)
                {
                    buffer.append(", ");
                }
                final int key = this.keys[i];
                buffer.append(key);
                buffer.append('=');
                final Object value = this.values[i];
                // A value that is this map itself prints as a marker instead of recursing into
                // toString.
                if (value != this)
                {
                    buffer.append(value);
                }
                else
                {
                    buffer.append("(this Map)");
                }
            }
            buffer.append('}');
            ret = buffer.toString();
        }
        return ret;
    }
}
