/*
 * Shows a view's tooltip text in a drop-down popup on long click. At most one long-click popup
 * stays open, through the static activeLong. Creating a handler replaces any long-click listener
 * the anchor had.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Tooltip for a view before API 26: a long click shows the text in a popup under the view. */
public final class TooltipHandler implements View.OnLongClickListener {
    /**
     * Static fields are shared by all handlers without synchronisation, so they belong on the UI
     * thread.
     */
    public static TooltipHandler activeHover;
    public static TooltipHandler activeLong;
    public final View anchor;
    public final CharSequence text;
    public PopupWindow popup;

    public TooltipHandler(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
        anchor.setOnLongClickListener(this);
    }

    public static void setActiveHover(TooltipHandler handler) {
        activeHover = handler;
    }

    @Override
    public boolean onLongClick(View view) {
        // Any popup from another handler closes first. A repeat long click on the same handler
        // also hides its own previous popup.
        if (activeLong != null) activeLong.hide();
        TextView label = new TextView(anchor.getContext());
        label.setText(text);
        popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor);
        activeLong = this;
        // Returning true consumes the long click.
        return true;
    }

    /**
     * activeLong is cleared only while this handler holds it, so hiding an older handler never
     * clears another handler's reference.
     */
    public void hide() {
        if (popup != null) popup.dismiss();
        popup = null;
        if (activeLong == this) activeLong = null;
    }
}
