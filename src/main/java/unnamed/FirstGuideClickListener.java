/*
 * Serves as a click listener in one of two roles, chosen by the constructor. In the first, a
 * toolbar navigation click hands a prebuilt menu item to the window callback. In the second, a
 * close button stops an animation and closes the first-guide dialog. The target and payload fields
 * hold different types in each role, and onClick casts them according to type.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.hihonor.handoff.ui.HandoffFirstGuideDialog;

public final class FirstGuideClickListener implements View.OnClickListener {

    // 0: toolbar navigation click, 1: closes the first guide dialog
    public final int type;

    public final Object target;

    public final Object payload;

    public FirstGuideClickListener(ToolbarDecorator toolbarDecorator) {
        this.type = 0;
        this.target = toolbarDecorator;
        // The menu item is built once, from the toolbar's context and title, so every click sends
        // the same item.
        this.payload = new NavigationMenuItem(toolbarDecorator.toolbar.getContext(), toolbarDecorator.title);
    }

    public FirstGuideClickListener(HandoffFirstGuideDialog handoffFirstGuideDialog, AnimationDrawable animationDrawable) {
        this.type = 1;
        this.target = handoffFirstGuideDialog;
        this.payload = animationDrawable;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ToolbarDecorator toolbarDecorator = (ToolbarDecorator) this.target;
                Window.Callback callback = toolbarDecorator.windowCallback;
                if (callback != null) {
                    // Delivered as an options-panel selection. With no window callback, the click
                    // does nothing.
                    callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, (MenuItem) this.payload);
                }
                break;
            default:
                ((AnimationDrawable) this.payload).stop();
                HandoffFirstGuideDialog handoffFirstGuideDialog = (HandoffFirstGuideDialog) this.target;
                HandoffDialog handoffDialog = handoffFirstGuideDialog.guideDialog;
                if (handoffDialog != null) {
                    handoffDialog.dismiss();
                }
                handoffFirstGuideDialog.finish();
                return;
        }
    }
}
