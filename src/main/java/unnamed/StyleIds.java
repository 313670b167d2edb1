/*
 * Abstract holder of a single static one-element int array constant.
 */
package unnamed;

public abstract class StyleIds {
    public static final int[] STYLE_IDS = {
            2130969128
    };
}
