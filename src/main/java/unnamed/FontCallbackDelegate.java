/*
 * Wraps another font callback. When a font loads, it first applies the typeface's style to the
 * given paint through the TextAppearance, then forwards the typeface and the sync flag. The
 * delegate therefore sees a paint that is already updated. Failures are forwarded unchanged.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackDelegate extends HandoffUtils
{
    public final HandoffUtils delegate;
    
    public final TextAppearance applier;
    
    public final TextPaint paint;
    
    public FontCallbackDelegate(final TextAppearance applier, final TextPaint paint, final HandoffUtils delegate) {
        this.applier = applier;
        this.paint = paint;
        this.delegate = delegate;
    }
    
    @Override
    public final void onFailed(final int reason) {
        this.delegate.onFailed(reason);
    }
    
    @Override
    public final void onFontLoaded(final Typeface typeface, final boolean isSync) {
        this.applier.applyTypefaceStyle(this.paint, typeface);
        this.delegate.onFontLoaded(typeface, isSync);
    }
}
