package unnamed;

import android.content.Context;

/** Alert dialog builder by names; builds the same dialog as c2. */
public final class AlertDialogBuilder {
    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public final d2 create() {
        c2 builder = new c2(params.context);
        y1 p = builder.b;
        p.d = params.title;
        p.f = params.message;
        p.g = params.positiveButtonText;
        p.h = params.positiveButtonListener;
        p.i = params.negativeButtonText;
        p.j = params.negativeButtonListener;
        return builder.b();
    }
}
