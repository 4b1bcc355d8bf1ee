/*
 * Click handler that forwards a fixed menu item to the toolbar wrapper's window callback. The item
 * is built once in the constructor from the wrapper's context and title at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class OverflowMenuClickListener implements View.OnClickListener {
    public final PopupMenuItem mPopupMenu;
    public final ToolbarWrapper mWrapper;

    public OverflowMenuClickListener(ToolbarWrapper toolbarWrapper) {
        this.mWrapper = toolbarWrapper;
        Context context = toolbarWrapper.mContainer.getContext();
        CharSequence charSequence = toolbarWrapper.mTitle;


        // Later changes to the wrapper's title are not copied into this item, since the title is
        // read only here.
        PopupMenuItem popupMenuItem = new PopupMenuItem();
        popupMenuItem.maxWidth = 4096;
        popupMenuItem.maxHeight = 4096;
        popupMenuItem.icon = null;
        popupMenuItem.iconTint = null;
        popupMenuItem.checkable = false;
        popupMenuItem.checked = false;
        popupMenuItem.flags = 16;
        popupMenuItem.context = context;
        popupMenuItem.title = charSequence;

        this.mPopupMenu = popupMenuItem;

    }


    @Override
    public final void onClick(View view) {
        Window.Callback callback = this.mWrapper.mCallback;
        // Nothing is dispatched until a callback exists and the wrapper has marked its menu
        // prepared. The item is then sent with feature id 0.
        if (callback != null && this.mWrapper.mMenuPrepared) {
            callback.onMenuItemSelected(0, this.mPopupMenu);
        }
    }
}
