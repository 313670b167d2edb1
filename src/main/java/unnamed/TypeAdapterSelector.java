/*
 * Gson TypeAdapterFactory whose kind picks one type family: 0 arrays, 1 java.util.Date, 2 enums, 3
 * java.sql.Date, 4 java.sql.Time, and any other value java.sql.Timestamp. create returns null for
 * types outside the chosen family, which tells Gson to ask the next factory.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public final class TypeAdapterSelector implements TypeAdapterFactory {
    public final int kind;

    public TypeAdapterSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        switch (this.kind) {
            case 0:
                Type type = typeToken.getType();
                // Accepts both Class arrays and generic arrays such as List<String>[]; String[]
                // yields component String, whose adapter is fetched from gson.
                if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class) type).isArray())) {
                    return null;
                } else {
                    Type componentType = type instanceof GenericArrayType
                            ? ((GenericArrayType) type).getGenericComponentType()
                            : ((Class) type).getComponentType();
                    TypeAdapter componentAdapter = gson.getAdapter(TypeToken.get(componentType));
                    return new ArrayTypeAdapter(gson, componentAdapter, HandoffUtils.getRawClass(componentType));
                }
            case 1:
                return typeToken.getRawType() == Date.class ? new DateTypeAdapter() : null;
            case 2:
                Class rawType = typeToken.getRawType();
                // Enum itself is excluded, and a constant with its own body has an anonymous
                // subclass whose isEnum() is false, so its superclass, the declared enum, is used
                // instead.
                if (Enum.class.isAssignableFrom(rawType) && rawType != Enum.class) {
                    if (!rawType.isEnum()) {
                        rawType = rawType.getSuperclass();
                    }

                    return new EnumTypeAdapter(rawType);
                } else {
                    return null;
                }
            case 3:
                return typeToken.getRawType() == java.sql.Date.class ? new SqlDateTypeAdapter() : null;
            case 4:
                return typeToken.getRawType() == Time.class ? new SqlTimeTypeAdapter() : null;
            default:
                // Timestamp handling reuses Gson's own Date adapter.
                return typeToken.getRawType() == Timestamp.class ? new TimestampTypeAdapter(gson.getAdapter(Date.class)) : null;
        }
    }
}
