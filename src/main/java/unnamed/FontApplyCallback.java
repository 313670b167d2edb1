/*
 * Wraps another font callback so that each load result is first recorded on a TextAppearance and
 * then passed on. Both success and failure mark the appearance as loaded before the wrapped
 * callback is told.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontApplyCallback extends HandoffUtils {
    public final HandoffUtils callback;
    public final TextAppearance target;

    public FontApplyCallback(TextAppearance textAppearance, HandoffUtils handoffUtils) {
        this.target = textAppearance;
        this.callback = handoffUtils;
    }

    @Override // unnamed.HandoffUtils
    public final void onFontFailed(int i) {
        this.target.fontLoaded = true;
        this.callback.onFontFailed(i);
    }

    @Override // unnamed.HandoffUtils
    public final void onFontLoaded(Typeface typeface) {
        TextAppearance textAppearance = this.target;
        // The loaded typeface is re-created with the appearance's text style, so the stored face
        // carries that style.
        textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontLoaded = true;
        // Forwards the styled typeface rather than the raw one, with false as the second argument.
        this.callback.onTypefaceReady(textAppearance.typeface, false);
    }
}
