/*
 * Lets a Toolbar show a menu item's action view in expanded form. expandActionView adds views h
 * and i and moves other children aside into toolbar.E, and collapseActionView puts them back. The
 * helper tracks the attached menu and the expanded item: refreshMenu collapses the item once it
 * leaves the menu, and attachMenu asks the old menu to collapse it before switching. When the
 * action view is a SearchView, its query, focus and IME options are set up on expand and restored
 * on collapse.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarExpandHelper implements MenuHandler {
    public MenuModel menu;
    public MenuItemModel expandedItem;
    public final Toolbar toolbar;

    public ToolbarExpandHelper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override // unnamed.MenuHandler
    public final void onMenuClose(MenuModel menuModel, boolean z) {
    }

    @Override // unnamed.MenuHandler
    public final boolean flagItems() {
        return false;
    }

    @Override // unnamed.MenuHandler
    public final boolean collapseActionView(MenuItemModel item) {
        Toolbar toolbar = this.toolbar;
        View view = toolbar.i;
        // For a search action view, clears the query, drops focus, calls u(true), restores the IME
        // options saved in a0 on expand, and clears W so the next expand sets it up again.
        if (view instanceof CollapsibleView) {
            SearchView searchView = (SearchView) ((CollapsibleView) view);
            SearchView.SearchAutoComplete searchAutoComplete = searchView.p;
            searchAutoComplete.setText("");
            searchAutoComplete.setSelection(searchAutoComplete.length());
            searchView.V = "";
            searchView.clearFocus();
            searchView.u(true);
            searchAutoComplete.setImeOptions(searchView.a0);
            searchView.W = false;
        }
        // Removes i and h, then re-adds the saved children from the end of E. Children A, B, C
        // were stored as C, B, A, so reading backwards restores A, B, C in their original order.
        toolbar.removeView(toolbar.i);
        toolbar.removeView(toolbar.h);
        toolbar.i = null;
        ArrayList arrayList = toolbar.E;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            toolbar.addView((View) arrayList.get(size));
        }
        arrayList.clear();
        this.expandedItem = null;
        toolbar.requestLayout();
        // Marks the item collapsed and tells its menu that items changed, passing false.
        item.actionViewExpanded = false;
        item.menu.notifyItemsChanged(false);
        return true;
    }

    @Override // unnamed.MenuHandler
    public final boolean expandActionView(MenuItemModel item) {
        Toolbar toolbar = this.toolbar;
        toolbar.c();
        View view = toolbar.h;
        ViewParent parent = view.getParent();
        // Re-parents h only when another parent holds it, because adding a view that already has a
        // parent throws IllegalStateException.
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            toolbar.addView(toolbar.h);
        }
        View actionView = item.getActionView();
        toolbar.i = actionView;
        this.expandedItem = item;
        ViewParent parent2 = actionView.getParent();
        if (parent2 != toolbar) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar.i);
            }
            // The new params keep the vertical bits of toolbar.n (112 is
            // Gravity.VERTICAL_GRAVITY_MASK) and add 8388611, which is Gravity.START. extraGravity
            // 2 marks the view so the loop below keeps it.
            GravityLayoutParams2 defaultMarginLayoutParams = new GravityLayoutParams2();
            defaultMarginLayoutParams.layoutGravity = (toolbar.n & 112) | 8388611;
            defaultMarginLayoutParams.extraGravity = 2;
            toolbar.i.setLayoutParams(defaultMarginLayoutParams);
            toolbar.addView(toolbar.i);
        }
        // Walks the children from last to first so that removeViewAt does not shift the indices
        // still to visit. Every child without extraGravity 2, except toolbar.a, moves into E.
        int childCount = toolbar.getChildCount();
        while (true) {
            childCount--;
            if (childCount < 0) {
                break;
            }
            View childAt = toolbar.getChildAt(childCount);
            if (((GravityLayoutParams2) childAt.getLayoutParams()).extraGravity != 2 && childAt != toolbar.a) {
                toolbar.removeViewAt(childCount);
                toolbar.E.add(childAt);
            }
        }
        toolbar.requestLayout();
        item.actionViewExpanded = true;
        item.menu.notifyItemsChanged(false);
        View view2 = toolbar.i;
        // For a search view not yet set up (W false), saves its IME options in a0, adds 33554432
        // (EditorInfo.IME_FLAG_NO_FULLSCREEN), clears the text and turns iconified off.
        if (view2 instanceof CollapsibleView) {
            SearchView searchView = (SearchView) ((CollapsibleView) view2);
            if (!searchView.W) {
                searchView.W = true;
                TextView textView = searchView.p;
                int imeOptions = textView.getImeOptions();
                searchView.a0 = imeOptions;
                textView.setImeOptions(imeOptions | 33554432);
                textView.setText("");
                searchView.setIconified(false);
            }
        }
        return true;
    }

    @Override // unnamed.MenuHandler
    public final void refreshMenu() {
        // Keeps the expansion while the expanded item is still in the menu, compared by identity.
        // A null menu, or a menu that no longer holds the item, collapses it.
        if (this.expandedItem != null) {
            MenuModel menuModel = this.menu;
            if (menuModel != null) {
                int size = menuModel.size();
                for (int i = 0; i < size; i++) {
                    if (this.menu.getItem(i) == this.expandedItem) {
                        return;
                    }
                }
            }
            collapseActionView(this.expandedItem);
        }
    }

    @Override // unnamed.MenuHandler
    public final void attachMenu(Context context, MenuModel menuModel) {
        MenuItemModel item;
        MenuModel previousMenu = this.menu;
        // Before switching menus, asks the old menu to collapse the expanded item; expandedItem is
        // not cleared here.
        if (previousMenu != null && (item = this.expandedItem) != null) {
            previousMenu.collapseItem(item);
        }
        this.menu = menuModel;
    }

    @Override // unnamed.MenuHandler
    public final boolean onSubMenuSelected(SubMenuModel subMenuModel) {
        return false;
    }
}
