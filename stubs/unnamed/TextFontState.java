// Stand-in for androidx.appcompat.widget.AppCompatTextHelper (AppCompat, served, but not under the
// names app code calls): the font state of one text view. While active, a font that arrives late is
// still wanted; typeface is the font in use and textStyle the style it is applied with.
package unnamed;

import android.graphics.Typeface;

public class TextFontState {
    public boolean active;
    public Typeface typeface;
    public int textStyle;
}
