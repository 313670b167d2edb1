// Stand-in for androidx.core.view.accessibility.AccessibilityNodeProviderCompat's platform provider
// (AndroidX core, not on Maven Central): a platform AccessibilityNodeProvider that asks the app's
// NodeProvider for nodes and actions.
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

public class PlatformNodeProvider extends AccessibilityNodeProvider {
    public final NodeProvider provider;

    public PlatformNodeProvider(NodeProvider provider) {
        this.provider = provider;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeHolder node = provider.createNodeInfo(virtualViewId);
        return node == null ? null : node.info;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeHolder node = provider.findFocusNode(focus);
        return node == null ? null : node.info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return provider.handleCommand(virtualViewId, action, arguments);
    }
}
