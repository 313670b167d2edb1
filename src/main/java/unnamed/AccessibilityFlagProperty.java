/*
 * Reads one boolean accessibility flag straight from a View, choosing the flag by an integer
 * identifier fixed at construction; the superclass receives the tag key, value type and two
 * integers.
 */
package unnamed;

import android.view.View;

public final class AccessibilityFlagProperty extends AccessibilityPropertyBase {
    public final int mFrameworkIdentifier;

    public AccessibilityFlagProperty(int tagKey, int mFrameworkIdentifier) {
        super(tagKey, Boolean.class, 0, 28);
        this.mFrameworkIdentifier = mFrameworkIdentifier;
    }

    public AccessibilityFlagProperty(int tagKey, int contentChangeType, int minimumSdk,
            int mFrameworkIdentifier) {
        super(tagKey, CharSequence.class, contentChangeType, minimumSdk);
        this.mFrameworkIdentifier = mFrameworkIdentifier;
    }

    public final Boolean frameworkGet(View view) {
        // Identifier 0 reads screen-reader focusability and every other value reads the heading
        // flag; both View methods exist only from API level 28.
        switch (mFrameworkIdentifier) {
            case 0:
                return view.isScreenReaderFocusable();
            default:
                return view.isAccessibilityHeading();
        }
    }
}
