package unnamed;

import android.os.Bundle;

/**
 * Accessibility node provider: builds a node, finds the focused node and runs an action on a
 * virtual view.
 */
public interface NodeProvider {
    AccessibilityNodeHolder createNodeInfo(int virtualViewId);

    AccessibilityNodeHolder findFocusNode(int focus);

    boolean handleCommand(int virtualViewId, int action, Bundle arguments);
}
