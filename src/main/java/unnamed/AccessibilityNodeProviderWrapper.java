/*
 * Adapts a MultiTypeHolder to Android's AccessibilityNodeProvider by forwarding node creation and
 * action requests to that delegate. Creation unwraps the AccessibilityNodeInfo from the returned
 * AccessibilityNodeHolder, and actions pass their arguments straight through.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * AccessibilityNodeProvider that forwards node creation and actions to a delegate.
 */
public abstract class AccessibilityNodeProviderWrapper extends AccessibilityNodeProvider {
    public final MultiTypeHolder delegate;

    public AccessibilityNodeProviderWrapper(MultiTypeHolder superRecyclerViewAccessibilityDelegate) {
        this.delegate = superRecyclerViewAccessibilityDelegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        // A null holder from the delegate becomes a null node info rather than a
        // NullPointerException when reading info.
        AccessibilityNodeHolder holder = delegate.createNodeInfo(i);
        if (holder == null) {
            return null;
        }
        return holder.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // getClass() throws NullPointerException if delegate is null; otherwise this method
        // returns null for every text query.
        delegate.getClass();
        return null;
    }

    @Override
    public final boolean performAction(int i, int i2, Bundle bundle) {
        return delegate.handleCommand(i, i2, bundle);
    }
}
