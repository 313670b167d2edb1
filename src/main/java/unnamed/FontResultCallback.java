/*
 * Applies a typeface delivered by a font request to a TextView that is held only weakly.
 * onFontRetrieved can derive a variant, records it in textState while that state is active, and
 * sets it on the view if the view still exists. A failed request is ignored, leaving the view's
 * font unchanged.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FontResultCallback extends HandoffUtils {
    public final TextFontState textState;
    public final int style;
    public final int flags;
    public final WeakReference viewRef;

    public FontResultCallback(TextFontState textState, int style, int flags, WeakReference viewRef) {
        this.textState = textState;
        this.style = style;
        this.flags = flags;
        this.viewRef = viewRef;
    }

    @Override
    public final void onRequestFailed(int reason) {
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        // -1 keeps the retrieved typeface; otherwise style is passed as the weight and flag bit 2
        // selects italic, so style 700 with flags 2 gives a weight-700 italic.
        if (this.style != -1) {
            typeface = Typeface.create(typeface, this.style, (this.flags & 2) != 0);
        }
        if (this.textState.active) {
            this.textState.typeface = typeface;
            TextView mTextView = (TextView) this.viewRef.get();
            if (mTextView != null) {
                // An attached view gets the typeface through a posted TypefaceApplyRunnable that
                // runs later from the view's message queue; a detached view is set directly in
                // this call. Both paths keep textState.textStyle.
                if (mTextView.isAttachedToWindow()) {
                    final Typeface result = typeface;
                    final int textStyle = this.textState.textStyle;
                    mTextView.post(new TypefaceApplyRunnable(mTextView, result, textStyle));
                } else {
                    mTextView.setTypeface(typeface, this.textState.textStyle);
                }
            }
        }
    }
}
