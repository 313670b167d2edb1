/*
 * Converts Java arrays to and from JSON arrays, and hands each element to a TypeAdapterWrapper
 * built from the element adapter and the component type. The JSON length is unknown until the
 * closing bracket, so reading first collects the elements in a list. It then copies them into an
 * array that it creates by reflection.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends TypeAdapter {
    public static final TypeAdapterSelector FACTORY = new TypeAdapterSelector(0);
    public final TypeAdapterWrapper runtimeWrapper;
    public final Class componentType;

    public ArrayTypeAdapter(Gson context, TypeAdapter wrapped, Class componentType) {
        this.runtimeWrapper = new TypeAdapterWrapper(context, wrapped, componentType);
        this.componentType = componentType;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // A JSON [] yields a zero-length array of componentType, not null; only a JSON null token
        // returns null.
        ArrayList values = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            values.add(this.runtimeWrapper.read(jsonReader));
        }
        jsonReader.endArray();
        int size = values.size();
        // Array.newInstance and Array.set also handle primitive component types by unboxing each
        // collected value; for example, [1,2] with int.class gives int[]{1,2}.
        Object array = Array.newInstance(this.componentType, size);
        for (int i = 0; i < size; i++) {
            Array.set(array, i, values.get(i));
        }
        return array;
    }

    @Override
    public final void write(JsonWriter out, Object array) throws IOException {
        if (array == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            this.runtimeWrapper.write(out, Array.get(array, i));
        }
        out.endArray();
    }
}
