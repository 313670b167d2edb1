/*
 * Immutable WildcardType with exactly one upper bound and at most one lower bound. The constructor
 * validates the bounds and canonicalizes the bound it keeps; a lower bound forces the upper bound
 * to be Object. equals, hashCode and toString are all derived from these two fields.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType, Serializable {
    public final Type upperBound;
    public final Type lowerBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        HandoffUtils.checkArgument(lowerBounds.length <= 1);
        HandoffUtils.checkArgument(upperBounds.length == 1);
        if (lowerBounds.length == 1) {
            // Calling getClass throws NullPointerException for a null bound before any further
            // checks.
            lowerBounds[0].getClass();
            HandoffUtils.checkNotPrimitive(lowerBounds[0]);
            // "? super T" is accepted only when the upper bound is Object.
            HandoffUtils.checkArgument(upperBounds[0] == Object.class);
            this.lowerBound = HandoffUtils.canonicalizeType(lowerBounds[0]);
            this.upperBound = Object.class;
        } else {
            upperBounds[0].getClass();
            HandoffUtils.checkNotPrimitive(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = HandoffUtils.canonicalizeType(upperBounds[0]);
        }
    }

    @Override
    public Type[] getUpperBounds() {
        return new Type[]{upperBound};
    }

    @Override
    public Type[] getLowerBounds() {
        // Without a lower bound the shared EMPTY_TYPES array is returned.
        return lowerBound != null ? new Type[]{lowerBound} : HandoffUtils.EMPTY_TYPES;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WildcardType && HandoffUtils.typesEqual(this, (WildcardType) other);
    }

    @Override
    public int hashCode() {
        // Because + binds tighter than ^, this is (lower hash + 31, or 1) XOR (31 + upper hash);
        // with no lower bound and an upper hash of 5, it gives 1 ^ 36 = 37.
        return (lowerBound != null ? lowerBound.hashCode() + 31 : 1) ^ 31 + upperBound.hashCode();
    }

    @Override
    public String toString() {
        if (lowerBound != null) {
            return "? super " + HandoffUtils.typeToString(lowerBound);
        } else {
            // An Object upper bound prints as a bare "?".
            return upperBound == Object.class ? "?" : "? extends " + HandoffUtils.typeToString(upperBound);
        }
    }
}
