/*
 * A popup controller with two modes chosen by constructor: an end-aligned overflow menu (type 1)
 * and an anchored sub-popup (type 0). Both show the owner's menu data, and dismissing clears the
 * owner's reference to whichever popup this is.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public final class OverflowPopup extends PopupController
{
    public final MenuOwner owner;

    public final int type;

    @Override
    public final void dismiss()
    {
        // Type 0 only clears owner.subPopup; any other type first notifies the owner's callback
        // target with true, then clears owner.overflowPopup.
        switch (type)
        {
            case 0:
                owner.subPopup = null;
                super.dismiss();
                break;
            default:
                if (owner.callbackTarget != null)
                {
                    owner.callbackTarget.onDismiss(true);
                }
                owner.overflowPopup = null;
                super.dismiss();
                break;
        }
    }

    public OverflowPopup(MenuOwner owner, Context context, CallbackTarget loader,
        PopupConfig settings)
    {
        super(context, loader, settings, true);
        type = 1;
        this.owner = owner;
        overflowAlignment = Gravity.END;
        menuData = owner.menuData;
        if (helper != null)
        {
            helper.setData(owner.menuData);
        }
    }

    public OverflowPopup(MenuOwner owner, Context context, PopupSpec settings, View anchor)
    {
        super(context, settings, anchor, false);
        type = 0;
        this.owner = owner;
        // Unless the popup overlaps its anchor, it re-anchors to the owner's anchor, falling back
        // to the default anchor.
        if (!settings.config.isOverlapAnchor())
        {
            if (owner.anchor != null)
            {
                this.anchorView = owner.anchor;
            }
            else
            {
                this.anchorView = owner.defaultAnchor;
            }
        }
        menuData = owner.menuData;
        if (helper != null)
        {
            helper.setData(owner.menuData);
        }
    }
}
