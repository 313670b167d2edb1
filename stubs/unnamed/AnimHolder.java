// Stand-in for com.google.android.material.textfield.EndIconDelegate (Material, served, but not
// under the names app code calls): the delegate behind a text field's end icon; view is the end
// icon view its animators move.
package unnamed;

import android.view.View;

public abstract class AnimHolder {
    public View view;
}
