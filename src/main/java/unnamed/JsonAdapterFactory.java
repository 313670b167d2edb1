/*
 * Gson factory for types whose class carries @JsonAdapter: create returns null for a type without
 * the annotation, so Gson tries its other factories, and otherwise delegates to createAdapter.
 * createAdapter instantiates the annotation's class through the ConstructorConstructor. It uses a
 * TypeAdapter as is, asks a TypeAdapterFactory to create one, wraps a JsonSerializer and/or
 * JsonDeserializer in a TreeTypeAdapter, and rejects anything else with IllegalArgumentException.
 * The result is made null-safe when the annotation asks for it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Given a type T, looks for the annotation {@link JsonAdapter} and uses the
 * TypeAdapter instance specified in the annotation.
 *
 */
public final class JsonAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplies the object constructors used to instantiate the class named in the annotation.
     */
    public final ConstructorConstructor constructorRegistry;

    public JsonAdapterFactory(ConstructorConstructor constructorRegistry) {
        this.constructorRegistry = constructorRegistry;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> targetType) {
        Class<? super T> rawType = targetType.getRawType();
        // Only the raw class is checked, so every parameterization of a generic type gets the same
        // adapter class.
        JsonAdapter annotation = rawType.getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            return null;
        }
        return (TypeAdapter<T>) createAdapter(this.constructorRegistry, gson, targetType, annotation);
    }

    // 实例化 TypeAdapter(Gson)
    public static TypeAdapter<?> createAdapter(ConstructorConstructor instanceCreatorRegistry, Gson gson, TypeToken<?> targetType, JsonAdapter annotation) {
        Object instance = instanceCreatorRegistry.get(TypeToken.get(annotation.value())).construct(); // 实例化 annotation.value()
        TypeAdapter binder;
        if (instance instanceof TypeAdapter) {
            binder = (TypeAdapter) instance;                 // 自定义 TypeAdapter
        } else if (instance instanceof TypeAdapterFactory) {
            // A factory may return null for this type; that null reaches the caller without the
            // null-safe wrapper.
            binder = ((TypeAdapterFactory) instance).create(gson, targetType);
        } else {
            boolean isJsonSerializer = instance instanceof JsonSerializer;
            // An object implementing both interfaces fills both roles of one TreeTypeAdapter; one
            // implementing only one of them leaves the other null.
            if (isJsonSerializer || (instance instanceof JsonDeserializer)) {
                JsonSerializer<?> serializer = null;
                if (isJsonSerializer) {
                    serializer = (JsonSerializer<?>) instance;
                }
                JsonDeserializer<?> deserializer = null;
                if (instance instanceof JsonDeserializer) {
                    deserializer = (JsonDeserializer<?>) instance;
                }
                binder = new TreeTypeAdapter(
                        serializer,
                        deserializer,
                        gson,
                        targetType,
                        null
                );
            } else {
                throw new IllegalArgumentException(
                        "Invalid attempt to bind an instance of "
                                + instance.getClass().getName()
                                + " as a @JsonAdapter for " + targetType.toString()
                                + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
                                + " JsonSerializer or JsonDeserializer."
                );
            }
        }
        // nullSafe defaults to true, so a non-null binder is wrapped to write and read JSON null
        // for a Java null unless the annotation sets nullSafe = false.
        return binder == null || !annotation.nullSafe() ? binder : binder.nullSafe();
    }
}
