package unnamed;

import android.view.View;

/** Kind 1: a dialog fragment's Close button, which dismisses it. */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final qf fragment;

    public DialogClickListener(int kind, qf fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
