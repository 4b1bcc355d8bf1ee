/*
 * A self-contained MenuItem whose id, group and order are all 0 and whose state lives in plain
 * fields. Checkable, checked, visible and enabled share the flags bitfield. The setters that take
 * a resource id resolve it through context, so context must be set before they are called.
 * Sub-menus and action views are not supported: their getters return null or false, and the
 * action-view setters throw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** A stand-alone menu item (id 0): the toolbar's home item sent to the window callback. */
public final class PopupMenuItem implements MenuItem {
    // maxWidth and maxHeight hold the numeric and alphabetic shortcut modifiers.
    public int maxWidth;
    public int maxHeight;
    public Drawable icon;
    public ColorStateList iconTint;
    public boolean checkable;
    public boolean checked;
    // 1 checkable, 2 checked, 8 hidden, 16 enabled.
    public int flags;
    public Context context;
    public CharSequence title;
    public CharSequence titleCondensed;
    public Intent intent;
    public char numericShortcut;
    public char alphabeticShortcut;
    public OnMenuItemClickListener clickListener;

    @Override public int getItemId() { return 0; }
    @Override public int getGroupId() { return 0; }
    @Override public int getOrder() { return 0; }
    @Override public MenuItem setTitle(CharSequence t) { title = t; return this; }
    /**
     * The string is looked up once, at call time, and stored as a plain title.
     */
    @Override public MenuItem setTitle(int resId) { title = context.getResources().getString(resId); return this; }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence t) { titleCondensed = t; return this; }
    /**
     * Falls back to the full title when no condensed title has been set.
     */
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    @Override public MenuItem setIcon(Drawable d) { icon = d; return this; }
    @Override public MenuItem setIcon(int resId) { icon = context.getDrawable(resId); return this; }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIconTintList(ColorStateList tint) { iconTint = tint; return this; }
    @Override public ColorStateList getIconTintList() { return iconTint; }
    @Override public MenuItem setIntent(Intent i) { intent = i; return this; }
    @Override public Intent getIntent() { return intent; }
    /**
     * The alphabetic shortcut is stored in lower case, so 'Q' reads back as 'q'; the numeric one
     * is kept as given.
     */
    @Override public MenuItem setShortcut(char numeric, char alpha) { numericShortcut = numeric; alphabeticShortcut = Character.toLowerCase(alpha); return this; }
    @Override public MenuItem setNumericShortcut(char c) { numericShortcut = c; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public int getNumericModifiers() { return maxWidth; }
    @Override public MenuItem setAlphabeticShortcut(char c) { alphabeticShortcut = Character.toLowerCase(c); return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    @Override public int getAlphabeticModifiers() { return maxHeight; }
    /**
     * Each bit setter keeps the other bits intact: it masks its own bit off and then ORs in the
     * new value, so flags 18 with setCheckable(true) gives 19.
     */
    @Override public MenuItem setCheckable(boolean b) { flags = (flags & ~1) | (b ? 1 : 0); return this; }
    @Override public boolean isCheckable() { return (flags & 1) != 0; }
    @Override public MenuItem setChecked(boolean b) { flags = (flags & ~2) | (b ? 2 : 0); return this; }
    @Override public boolean isChecked() { return (flags & 2) != 0; }
    /**
     * Visibility is stored inverted: bit 8 set means hidden, so setVisible(false) sets the bit and
     * isVisible tests for zero.
     */
    @Override public MenuItem setVisible(boolean b) { flags = (flags & ~8) | (b ? 0 : 8); return this; }
    @Override public boolean isVisible() { return (flags & 8) == 0; }
    @Override public MenuItem setEnabled(boolean b) { flags = (flags & ~16) | (b ? 16 : 0); return this; }
    @Override public boolean isEnabled() { return (flags & 16) != 0; }
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener l) { clickListener = l; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    /**
     * Show-as-action settings are accepted and ignored; the item keeps no placement state.
     */
    @Override public void setShowAsAction(int actionEnum) {}
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    /**
     * Action views can't be attached, so these setters always throw.
     */
    @Override public MenuItem setActionView(View view) { throw new UnsupportedOperationException(); }
    @Override public MenuItem setActionView(int resId) { throw new UnsupportedOperationException(); }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider p) { throw new UnsupportedOperationException(); }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener l) { return this; }
}
