/*
 * Abstract subclass of HandoffUtils that adds only an empty public constructor.
 */
package unnamed;

public abstract class AbstractBase extends HandoffUtils {
    public AbstractBase() {
    }
}
