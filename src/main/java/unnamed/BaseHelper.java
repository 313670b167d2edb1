/*
 * Abstract subtype of HandoffUtils that declares nothing of its own.
 */
package unnamed;

public abstract class BaseHelper extends HandoffUtils {
}
