/*
 * Contract for a list popup: callers can query whether it is showing and what is selected, dismiss
 * it, and set its prompt, background, offsets, size and adapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {
    boolean isShowing();

    int getSelectedPosition();

    void dismiss();

    Drawable getBackground();

    void setPrompt(CharSequence value);

    void setPopupBackground(Drawable background);

    void setVerticalOffset(int offset);

    void setHorizontalOffset(int offset);

    void setWidth(int width);

    void setSize(int width, int height);

    int getWidth();

    CharSequence getPrompt();

    void setAdapter(ListAdapter adapter);
}
