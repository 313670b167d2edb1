package unnamed;

import com.google.gson.JsonIOException;

public final class JsonErrorSource implements ObjectProvider {
    public final String message;

    public JsonErrorSource(String message) {
        this.message = message;
    }

    /**
     * Never returns. It always throws JsonIOException with the stored message.
     */
    @Override
    public final Object throwError() {
        throw new JsonIOException(this.message);
    }
}
