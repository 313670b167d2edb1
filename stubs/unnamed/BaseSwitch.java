// Stand-in for the Honor UI kit's switch base class (vendor kit parent of the tv HwSwitch, absent
// here): a plain android.widget.Switch, which gives HwSwitch setThumbDrawable/setTrackDrawable.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class BaseSwitch extends Switch {
    public BaseSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
