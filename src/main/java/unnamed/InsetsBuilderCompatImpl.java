/*
 * Adds nothing to InsetsBuilderCompat; one constructor starts empty, the other hands existing
 * insets to the superclass.
 */
package unnamed;

public final class InsetsBuilderCompatImpl extends InsetsBuilderCompat
{
    public InsetsBuilderCompatImpl() {
    }
    
    public InsetsBuilderCompatImpl(final WindowInsetsState insets) {
        super(insets);
    }
}
