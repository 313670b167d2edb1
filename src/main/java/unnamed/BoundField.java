/*
 * Writes one reflected field of an object as a named JSON property through Gson's streaming
 * writer, using flags fixed at construction. write reads the field value and passes it to the
 * stored adapter. When skipWrapper is false, it instead uses a new TypeAdapterWrapper built from
 * the stored Gson and the annotation's type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

public final class BoundField {
    public final boolean accessible;
    public final Field field;
    public final boolean skipWrapper;
    public final TypeAdapter adapter;
    public final Gson gson;
    public final FieldAnnotation annotation;
    public final boolean required;
    public final String name;
    public final boolean serialized;
    public final boolean deserialized;

    public BoundField(String name, boolean serialized, boolean deserialized, boolean accessible, Field field, boolean skipWrapper, TypeAdapter adapter, Gson gson, FieldAnnotation annotation, boolean required) {
        this.accessible = accessible;
        this.field = field;
        this.skipWrapper = skipWrapper;
        this.adapter = adapter;
        this.gson = gson;
        this.annotation = annotation;
        this.required = required;
        this.name = name;
        this.serialized = serialized;
        this.deserialized = deserialized;
    }

    /**
     * Nothing at all is written when serialized is false, so the enclosing JSON object simply
     * lacks this key. Field.get throws IllegalAccessException when the field is not readable and
     * accessible was false.
     */
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException, IllegalAccessException {
        if (!this.serialized) {
            return;
        }
        if (this.accessible) {
            AccessibilityHelper.makeAccessible(obj, this.field);
        }
        Object obj2 = this.field.get(obj);
        // A field that points back at its own owner object is skipped, name included; a null value
        // is still passed to the adapter.
        if (obj2 == obj) {
            return;
        }
        jsonWriter.name(this.name);
        TypeAdapter typeAdapter = this.adapter;
        if (!this.skipWrapper) {
            Type type = this.annotation.getType();
            Gson gson = this.gson;
            typeAdapter = new TypeAdapterWrapper(gson, typeAdapter, type);
        }
        TypeAdapter typeAdapter2 = typeAdapter;
        typeAdapter2.write(jsonWriter, obj2);
    }
}
