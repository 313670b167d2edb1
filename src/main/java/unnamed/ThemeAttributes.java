/*
 * Exposes two public static int arrays as shared constants. The abstract class has no other
 * members.
 */
package unnamed;

// attribute resource id arrays used for styled attribute lookups
public abstract class ThemeAttributes {
  /**
   * Seven entries.
   */
  public static final int[] customAttrs =
      new int[] {
    2130968962,
        2130968963,
        2130968964,
        2130968965,
        2130968966,
        2130968967,
        2130968968
  };
  /**
   * Ten entries.
   */
  public static final int[] platformAttrs =
      new int[] {
    16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130968960,
        2130968969,
        2130968970,
        2130968971,
        2130969672
  };
}
