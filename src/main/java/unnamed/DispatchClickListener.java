package unnamed;

import android.view.View;

/** Kind 4: the upload dialog's Cancel/Close, which dismisses it; a running upload goes on. */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final UploadDialog dialog;

    public DispatchClickListener(int kind, UploadDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
