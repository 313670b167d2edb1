package unnamed;

/**
 * Declares an abstract checked exception base, which callers must declare or catch.
 */
public abstract class BaseCheckedException extends Exception {
}
