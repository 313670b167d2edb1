/*
 * Holds static arrays of attribute ids, each kept in ascending numeric order.
 */
package unnamed;

public abstract class StyleableIds {
    public static final int[] attrsBorder = new int[]{16843247, 16843248, 16843249, 2130968859, 2130969538, 2130969539};
    public static final int[] attrsCheckable = new int[]{16842930, 16843256, 2130968902, 2130968903, 2130969678};
    /**
     * attrsCompound holds every id of attrsBorder plus four more, and attrsCompoundCopy has
     * exactly the same ten values as a separate array.
     */
    public static final int[] attrsCompound = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130968859, 2130969538, 2130969539, 2130969546, 2130969547};
    public static final int[] attrsCompoundCopy = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130968859, 2130969538, 2130969539, 2130969546, 2130969547};
    public static final int[] attrsDivider = new int[]{16843239, 2130969164, 2130969381};
    public static final int[] attrsHint = new int[]{2130969678};
    public static final int[] attrsMenu = new int[]{16842994, 16843062, 2130968613, 2130969329, 2130969461, 2130969488, 2130969673};
    /**
     * attrsPadding equals attrsCheckable without its last entry, and that last entry is also the
     * only entry of attrsHint.
     */
    public static final int[] attrsPadding = new int[]{16842930, 16843256, 2130968902, 2130968903};
    public static final int[] attrsSwitch = new int[]{16843039, 16843040, 2130969321, 2130969325};
    public static final int[] attrsTextAppearance = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968852, 2130968853, 2130968854, 2130968858, 2130969369, 2130969417};
    /**
     * attrsView is the largest set, with 36 ids.
     */
    public static final int[] attrsView = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968618, 2130968620, 2130968846, 2130968849, 2130968890, 2130968892, 2130968974, 2130969142, 2130969149, 2130969168, 2130969193, 2130969201, 2130969380, 2130969407, 2130969464, 2130969481, 2130969495, 2130969537, 2130969632, 2130969690};
}
