/*
 * Answers an accessibility focus query by asking the wrapped holder for the focused node holder
 * and returning that holder's info, or null when no node has that focus.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeBase extends AccessibilityNodeProviderWrapper {
    public AccessibilityNodeBase(MultiTypeHolder delegate) {
        super(delegate);
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeHolder node = delegate.findFocusNode(focus);
        if (node == null) {
            return null;
        }
        return node.info;
    }
}
