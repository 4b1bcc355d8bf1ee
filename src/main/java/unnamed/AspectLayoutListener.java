/*
 * After each layout it sets the height to the width times 16/9, so a view 900 px wide becomes 1600
 * px high.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Portrait: keeps a view 16:9 upright, its height 16/9 of its width. */
public final class AspectLayoutListener implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = (int) (width * 16.0F / 9.0F);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Once the height matches, later passes change nothing, so the relayout doesn't loop; a
        // zero width is skipped.
        if (width > 0 && params != null && params.height != height) {
            params.height = height;
            // Not during the layout pass that reported the change.
            view.post(view::requestLayout);
        }
    }
}
