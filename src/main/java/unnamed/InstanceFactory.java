package unnamed;

/**
 * Builds a new instance of the type it was made for.
 */
public interface InstanceFactory {
    Object construct();
}
