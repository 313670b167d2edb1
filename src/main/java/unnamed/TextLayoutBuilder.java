/*
 * Collects StaticLayout settings, with defaults set by the constructor, and turns them into a
 * layout in build. The text, width and paint are fixed at construction, and the other settings are
 * public fields. build may change text, end and alignment as it goes, and those changes remain in
 * the fields afterward.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextLayoutBuilder
{
    public Layout.Alignment alignment;
    
    public int end;
    
    public TextUtils.TruncateAt ellipsize;
    
    public int hyphenationFrequency;
    
    public boolean includePad;
    
    public int maxLines;
    
    public final TextPaint paint;
    
    public boolean rtl;
    
    public float spacingAdd;
    
    public float spacingMult;
    
    public CharSequence text;
    
    public final int width;
    
    /**
     * end starts at text.length(), so the text must be non-null here. maxLines defaults to
     * Integer.MAX_VALUE and hyphenation frequency to 1.
     */
    public TextLayoutBuilder(final CharSequence text, final TextPaint paint, final int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0.0f;
        this.spacingMult = 1.0f;
        this.hyphenationFrequency = 1;
        this.includePad = true;
        this.ellipsize = null;
    }
    
    public final StaticLayout build() {
        if (this.text == null) {
            // A null text, which can only be set later through the public field, becomes empty
            // instead of failing.
            this.text = "";
        }
        // A negative width is clamped to 0.
        final int max = Math.max(0, this.width);
        CharSequence text;
        final CharSequence charSequence = text = this.text;
        if (this.maxLines == 1) {
            // A single-line layout is ellipsized up front to fit the width, using the current
            // ellipsize mode, which may be null.
            text = TextUtils.ellipsize(charSequence, this.paint, max, this.ellipsize);
        }
        // end is clamped to the possibly shorter text. For example, 40 characters ellipsized to 12
        // give end 12, and that value is kept.
        this.end = Math.min(text.length(), this.end);
        if (this.rtl && this.maxLines == 1) {
            // A right-to-left single line switches alignment to ALIGN_OPPOSITE, and the field
            // keeps that value.
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        final StaticLayout.Builder obtain = StaticLayout.Builder.obtain(text, 0, this.end, this.paint, max);
        obtain.setAlignment(this.alignment);
        obtain.setIncludePad(this.includePad);
        obtain.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        final TextUtils.TruncateAt ellipsize = this.ellipsize;
        if (ellipsize != null) {
            obtain.setEllipsize(ellipsize);
        }
        obtain.setMaxLines(this.maxLines);
        final float spacingAdd = this.spacingAdd;
        // Line spacing is set only when it differs from the defaults of 0 added and 1.0
        // multiplied.
        if (spacingAdd != 0.0f || this.spacingMult != 1.0f) {
            obtain.setLineSpacing(spacingAdd, this.spacingMult);
        }
        if (this.maxLines > 1) {
            // Hyphenation frequency is applied only for layouts with more than one line.
            obtain.setHyphenationFrequency(this.hyphenationFrequency);
        }
        return obtain.build();
    }
}
