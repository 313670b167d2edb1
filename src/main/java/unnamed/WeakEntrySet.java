/*
 * A set-like view whose iterators start at an EntryNode head. equals, hashCode and toString all
 * walk the entries through iterator(). Each iterator() call registers its new start node as a key
 * in a WeakHashMap, and the map keeps that key only while something else holds a strong reference
 * to the node.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakEntrySet implements Iterable {
    public final WeakHashMap entries = new WeakHashMap();
    /**
     * Compared before any entry in equals, so two sets with different sizes are unequal without
     * iterating.
     */
    public int size = 0;

    @Override
    public boolean equals(Object obj) {
        boolean result;

        if (obj == this) {
            result = true;
        } else if (! (obj instanceof WeakEntrySet)) {
            result = false;
        } else {
            WeakEntrySet other = (WeakEntrySet) obj;

            if (size != other.size) {
                result = false;
            } else {
                Iterator thisI = iterator();
                Iterator otherI = other.iterator();

                // Walks both sets in step. They are unequal at the first pair that differs or as
                // soon as one runs out first, and equal only when both end together. This makes
                // the result depend on order.
                for (;;) {
                    if ((thisI.hasNext()) && (otherI.hasNext())) {
                        Map.Entry thisNext = (Map.Entry) thisI.next();
                        Object otherNext = otherI.next();

                        // A null entry on this side matches only a null entry on the other side.
                        if ((thisNext == null && otherNext != null) ||
                                (thisNext != null && !thisNext.equals(otherNext))) {
                            result = false;
                            break;
                        }
                    } else if ((thisI.hasNext()) || (otherI.hasNext())) {
                        result = false;
                        break;
                    } else {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // The sum of the entry hashes does not depend on order, and int overflow simply wraps
        // around.
        int hashCode = 0;

        Iterator it = iterator();

        while (it.hasNext()) {
            hashCode += ((Map.Entry) it.next()).hashCode();
        }

        return hashCode;
    }

    @Override
    public Iterator iterator() {
        EntryNode start = new EntryNode(null, null, 0);

        // The start node is the key and Boolean.FALSE is a placeholder value.
        entries.put(start, Boolean.FALSE);
        return start;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        Iterator it = iterator();

        while (it.hasNext()) {
            sb.append(((Map.Entry) it.next()).toString());

            // Adds the separator only between entries, giving output like "[a, b]".
            if (it.hasNext()) {
                sb.append(", ");
            }
        }

        sb.append("]");
        return sb.toString();
    }
}
