/*
 * A serializable GenericArrayType that holds a canonicalized component type. It equals any
 * GenericArrayType that HandoffUtils.typesEqual accepts, hashes on the component alone, and prints
 * as the component followed by "[]".
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
    public final Type componentType;

    public GenericArrayTypeImpl(Type type) {
        componentType = HandoffUtils.canonicalizeType(type);
    }

    @Override
    public final Type getGenericComponentType() {
        return componentType;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof GenericArrayType
                && HandoffUtils.typesEqual(this, (GenericArrayType) o);
    }

    @Override
    public final int hashCode() {
        return componentType.hashCode();
    }

    @Override
    public final String toString() {
        return HandoffUtils.typeToString(componentType) + "[]";
    }
}
