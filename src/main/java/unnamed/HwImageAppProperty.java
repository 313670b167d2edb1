package unnamed;

import android.content.Context;

/**
 * The property object of the phone HwImageView: AppProperty's empty role (opt 9, no handler
 * thread and no fields).
 */
public class HwImageAppProperty extends AppProperty {
    public HwImageAppProperty(Context context) {
        super(context, 9);
    }
}
