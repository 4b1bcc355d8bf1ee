/*
 * One click listener class for two buttons, selected by kind.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

/** 0: the charger glyph, which says its state; 1: Close. */
public final class ThermalClickListener implements View.OnClickListener {
    public final ThermalDialogFragment fragment;
    public final int kind;

    public ThermalClickListener(ThermalDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // The glyph's content description doubles as the toast text, so a glyph with none set
            // does nothing on click. Any kind other than 0 dismisses.
            CharSequence state = view.getContentDescription();
            if (state != null) Toast.makeText(view.getContext(), state, Toast.LENGTH_SHORT).show();
        } else {
            fragment.dismiss();
        }
    }
}
