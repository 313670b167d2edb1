package unnamed;

import com.google.gson.JsonIOException;

/**
 * Every construct call fails with a JsonIOException carrying message.
 */
public final class ThrowingConstructor implements ObjectProvider {
    public final String message;

    public ThrowingConstructor(String message) {
        this.message = message;
    }

    @Override
    public final Object construct() {
        throw new JsonIOException(this.message);
    }
}
