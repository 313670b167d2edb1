// Stand-in for androidx.appcompat.widget.AppCompatTextView (AppCompat, served, but not under the
// names app code calls): a TextView (a toolbar's title and subtitle views).
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class CompatTextView extends TextView {
    public CompatTextView(Context context) {
        super(context);
    }
}
