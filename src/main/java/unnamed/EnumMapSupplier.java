package unnamed;

/**
 * Creates an empty EnumMap for the enum key type it was made for.
 */
public interface EnumMapSupplier {
    Object createEnumMap();
}
