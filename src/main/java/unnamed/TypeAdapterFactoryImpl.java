/*
 * Gson TypeAdapterFactory that returns its stored adapter, or a TypeAdapterImpl, only for types
 * matching value. Mode 0 matches an exact raw class, mode 1 a class hierarchy, and any other mode
 * an equal TypeToken.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

/**
 * Type adapter factory whose kind selects matching by exact raw type (0),
 * by type hierarchy (1) or by type token (other values).
 */
public final class TypeAdapterFactoryImpl implements TypeAdapterFactory {

    public final int kind;
    /**
     * A Class in modes 0 and 1 and a TypeToken otherwise; a mismatch fails with ClassCastException
     * in create or toString.
     */
    public final Object value;

    public final TypeAdapter delegateAdapter;

    public TypeAdapterFactoryImpl(Object object, TypeAdapter typeAdapter, int kind) {
        this.kind = kind;
        this.value = object;
        this.delegateAdapter = typeAdapter;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {

        switch (kind) {
            case 0:
                // The raw class must be the identical Class object, so a subclass of value returns
                // null here.
                if (typeToken.getRawType() != (Class) value) {
                    return null;
                }
                return delegateAdapter;
            case 1:
                Class<?> rawType = typeToken.getRawType();
                // Any subtype of value matches, and the adapter built depends on this factory and
                // on the actual raw type asked for.
                if (((Class) value).isAssignableFrom(rawType)) {
                    return new TypeAdapterImpl(this, rawType);
                }
                break;
            default:
                if (typeToken.equals((TypeToken) value)) {
                    return delegateAdapter;
                }
                break;
        }
        return null;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                Object type = value;
                return "Factory[type=" + ((Class) type).getName() + ",adapter=" + delegateAdapter + "]";
            case 1:
                Object hierarchyType = value;
                return "Factory[typeHierarchy=" + ((Class) hierarchyType).getName() + ",adapter=" + delegateAdapter + "]";
            default:
                return super.toString();
        }
    }
}
