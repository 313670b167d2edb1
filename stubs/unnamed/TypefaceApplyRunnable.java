// Stand-in for AppCompatTextHelper's posted typeface update (AppCompat, served, but not under the
// names app code calls): sets the typeface with the given style on a text view.
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceApplyRunnable implements Runnable {
    public final TextView textView;
    public final Typeface typeface;
    public final int style;

    public TypefaceApplyRunnable(TextView textView, Typeface typeface, int style) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public void run() {
        textView.setTypeface(typeface, style);
    }
}
