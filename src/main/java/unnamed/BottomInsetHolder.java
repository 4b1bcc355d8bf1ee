/*
 * Wraps a bottom-anchored view and gives dp-to-pixel conversion plus a way to ask for the insets
 * to be applied again.
 */
package unnamed;

import android.view.View;

/** Holds a bottom-anchored view whose margin follows the window insets. */
public final class BottomInsetHolder {
    public final View bottomView;

    public BottomInsetHolder(View bottomView) {
        this.bottomView = bottomView;
    }

    public int dpToPx(int dp) {
        // Rounds rather than truncates; for example, 10 dp at density 2.75 is 27.5 and becomes 28
        // px.
        return Math.round(dp * bottomView.getResources().getDisplayMetrics().density);
    }

    /** Asks for a new insets pass, which recomputes the margin. */
    public void update() {
        bottomView.requestApplyInsets();
    }
}
