/*
 * Mutable set of alert settings, read once by the AlertDialog constructor, so later edits don't
 * reach a dialog already built.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** AlertDialogBuilder's parameters. */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    /**
     * A null text leaves that button out, and its listener is then ignored.
     */
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public boolean cancelable = true;

    public AlertParams(Context context) {
        this.context = context;
    }
}
