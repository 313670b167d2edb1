/*
 * A Gson object constructor that never builds an object. Each construct call throws a
 * JsonIOException with the stored message, so the failure appears only when an instance is
 * actually requested.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

public final class ThrowingConstructor implements ObjectConstructor {
    public final String message;

    public ThrowingConstructor(String message) {
        this.message = message;
    }

    @Override
    public final Object construct() {
        throw new JsonIOException(this.message);
    }
}
