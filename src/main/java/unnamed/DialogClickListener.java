/*
 * Click handler that dismisses the given DialogFragment whatever its kind.
 */
package unnamed;

import android.view.View;

/** A dialog fragment's Close button (kind 1) or the upload dialog's Cancel/Close (kind 4): dismisses it; a running upload goes on. */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFragment fragment;

    public DialogClickListener(int kind, DialogFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // DialogFragment.dismiss returns early if the fragment is already removed, so repeated
        // clicks are harmless.
        fragment.dismiss();
    }
}
