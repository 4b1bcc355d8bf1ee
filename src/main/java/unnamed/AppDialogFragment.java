/*
 * Adds the dialog and its dismiss listener to the fragment base and shows the dialog on every
 * start.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/** Dialog fragment state: the dialog, and the listener that ends the fragment when it closes. */
public class AppDialogFragment extends AppFragment {
    public Dialog dialog;
    public DialogInterface.OnDismissListener dismissListener;

    /** Shows the dialog each time the fragment starts. */
    @Override
    public void onStart() {
        // Until a dialog is set, starting does nothing.
        if (dialog != null) {
            dialog.show();
        }
    }
}
