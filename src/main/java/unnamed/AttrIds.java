/*
 * Holds one fixed table of integer attribute identifiers in a shared static array.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] attrIds = {16842948, 16842987, 16842993, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130969204, 2130969446, 2130969502, 2130969508};
}
