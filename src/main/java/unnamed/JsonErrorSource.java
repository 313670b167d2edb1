/*
 * Object constructor for Gson that fails every construct call with a JsonIOException carrying the
 * message given at creation.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

public final class JsonErrorSource implements ObjectConstructor {
    public final String message;

    public JsonErrorSource(String message) {
        this.message = message;
    }

    @Override
    public final Object construct() {
        throw new JsonIOException(this.message);
    }
}
