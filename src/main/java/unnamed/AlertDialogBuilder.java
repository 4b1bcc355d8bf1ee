/*
 * Holds one AlertParams for callers to fill, and create builds a new AlertDialog from its current
 * values on every call.
 */
package unnamed;

import android.content.Context;

/** Alert dialog builder: fill params, then create() builds the dialog. */
public final class AlertDialogBuilder {
    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public final AlertDialog create() {
        return new AlertDialog(params);
    }
}
