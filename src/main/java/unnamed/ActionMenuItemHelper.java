/*
 * Lets touches on an action menu item view be forwarded to a popup that the view's presenter holds
 * for action buttons. getPopup finds that popup through the view's callback. onForwardingStarted
 * first invokes the item and then reports whether the popup is showing.
 */
package unnamed;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionMenuItemHelper extends ForwardingTouchListener {

    public final ActionMenuItemView itemView;

    public ActionMenuItemHelper(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.itemView = actionMenuItemView;
    }

    @Override
    public final AttachListenerTarget getPopup() {
        PopupController popup;
        PopupCallback callback = this.itemView.j;
        // The callback must be a PresenterPopupCallback, because any other type fails the cast.
        // The result is null when there is no callback or the presenter has no action-button
        // popup.
        if (callback == null || (popup = ((PresenterPopupCallback) callback).presenter.actionButtonPopup) == null) {
            return null;
        }
        return popup.getPopup();
    }

    @Override
    public final boolean onForwardingStarted() {
        ShowableMenu popup;
        ActionMenuItemView actionMenuItemView = this.itemView;
        ItemInvoker invoker = actionMenuItemView.h;
        // Forwarding starts only when the invoker accepts field e and the popup is then showing. A
        // null invoker or a rejected item returns false without the popup being looked up.
        if (invoker != null && invoker.invokeItem(actionMenuItemView.e) && (popup = getPopup()) != null && popup.isShowing()) {
            return true;
        }
        return false;
    }
}
