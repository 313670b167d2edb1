/*
 * A clickable text span that, when tapped, asks its owner's accessibility node to perform the
 * stored action id, passing the span id in a Bundle so the handler can tell which span fired.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan
{
    public final int id;
    public final int id2;
    public final AccessibilityNodeHolder own;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeHolder owner, int actionId)
    {
        this.own = owner;
        this.id = spanId;
        this.id2 = actionId;
    }

    @Override
    public final void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.id);
        this.own.info.performAction(this.id2, bundle);
    }
}
