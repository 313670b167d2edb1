/*
 * A fixed-capacity LIFO pool of objects: acquire pops the most recently released object, or
 * returns null when the pool is empty, and release pushes onto the array until it is full. Mode 0
 * accepts any object. Any other mode first scans the stored items and throws if the same instance
 * is already pooled. The size field counts stored items and is also the index of the next free
 * slot.
 */
package unnamed;

public class ObjectPool
{
    public final Object[] items;
    public final int mode;
    public int size;

    /**
     * maxPoolSize must be positive in every mode, and both branches allocate an array of exactly
     * that length.
     */
    public ObjectPool(int maxPoolSize, int mode) {
        this.mode = mode;

        if (mode != 1) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }

            items = new Object[maxPoolSize];
        } else {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }

            items = new Object[maxPoolSize];
        }
    }

    public Object acquire() {
        switch (mode) {
            case 0: {
                Object[] items = this.items;
                int size = this.size;
                if (size > 0) {
                    size--;
                    Object result = items[size];
                    // Clearing the slot drops the pool's reference, so an object that has been
                    // handed out is not kept alive by the array.
                    items[size] = null;
                    this.size = size;
                    return result;
                } else {
                    return null;
                }
            }

            default: {
                Object[] items = this.items;
                int size = this.size;
                if (size > 0) {
                    size--;
                    Object result = items[size];
                    items[size] = null;
                    this.size = size;
                    return result;
                } else {
                    return null;
                }
            }
        }
    }

    public boolean release(Object obj) {
        switch (mode) {
            case 0: {
                Object[] items = this.items;
                int size = this.size;
                if (size < items.length) {
                    items[size] = obj;
                    this.size = size + 1;
                    return true;
                } else {
                    return false;
                }
            }

            default: {
                Object[] items = this.items;
                int size = this.size;
                boolean exists = false;

                // The comparison is by identity (==), so an equal but distinct object is still
                // accepted; the scan is linear in the number of pooled items.
                for (int i = 0; i < size; i++) {
                    if (items[i] == obj) {
                        exists = true;
                        break;
                    }
                }

                if (exists) {
                    throw new IllegalStateException("Already in the pool!");
                }

                // When the pool is full the object is not stored, and false tells the caller it
                // was dropped.
                if (size < items.length) {
                    items[size] = obj;
                    this.size = size + 1;
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
