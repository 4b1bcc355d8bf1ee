package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog fragment. B() adds it under its tag and builds, starts and shows its dialog at once;
 * every way the dialog closes (dismiss(), back, outside touch) removes it again.
 * Hooks run in order r, u, t and, on dismiss, s; each defaults to its named hook.
 */
public class qf extends AppDialogFragment implements DialogInterface.OnDismissListener {
    public Dialog e0;
    public pf N;
    public FragmentHost manager;
    public boolean started;
    public boolean viewCreated;

    public View r(LayoutInflater inflater, ViewGroup container) {
        return onCreateView(inflater, container);
    }

    public void u(View view) {
        onViewCreated(view);
    }

    public void t() {
        onStart();
    }

    public void s() {
        onDestroy();
    }

    public final void B(FragmentHost fm, String tag) {
        if (manager != null) {
            return;
        }
        manager = fm;
        this.tag = tag;
        s = fm.host;
        fm.added.add(this);
        Context context = x();
        // Dialog.cancel() ends in dismiss(), so back and outside touches come through here too.
        Dialog d = new Dialog(context) {
            @Override
            public void dismiss() {
                super.dismiss();
                qf.this.dismiss();
            }
        };
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        e0 = d;
        dialog = d;
        dismissListener = this;
        N = new pf();
        N.f();
        View view = r(LayoutInflater.from(context), null);
        if (view != null) {
            d.setContentView(view);
            u(view);
            viewCreated = true;
            fm.dispatch(0, this, view);
        }
        if (N != null) {
            N.c.handleLifecycleEvent(KeyType.ON_CREATE);
        }
        if (fm.activity.lifecycleRegistry.state.compareTo(LifecycleState.STARTED) >= 0) {
            performStart();
        }
    }

    public final void show(FragmentHost fm, String tag) {
        B(fm, tag);
    }

    final void performStart() {
        if (started || manager == null) {
            return;
        }
        started = true;
        t();
        if (N != null) {
            N.c.handleLifecycleEvent(KeyType.ON_RESUME);
        }
        manager.dispatch(1, this, null);
    }

    final void performStop() {
        if (!started) {
            return;
        }
        started = false;
        if (N != null) {
            N.c.handleLifecycleEvent(KeyType.ON_STOP);
        }
        if (e0 != null) {
            e0.hide();
        }
        manager.dispatch(2, this, null);
    }

    /** Ends the fragment once: view owner destroyed, s() run, then tag, dialog and host cleared. */
    public void dismiss() {
        FragmentHost fm = manager;
        if (fm == null) {
            return;
        }
        manager = null;
        if (started) {
            started = false;
            fm.dispatch(2, this, null);
        }
        if (N != null) {
            N.c.handleLifecycleEvent(KeyType.ON_DESTROY);
        }
        if (viewCreated) {
            viewCreated = false;
            fm.dispatch(3, this, null);
        }
        Dialog d = e0;
        try {
            s();
        } finally {
            fm.added.remove(this);
            N = null;
            e0 = null;
            dialog = null;
            // Like the framework's posted removal: the host stays reachable until the next main-loop turn.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { if (manager == null) s = null; });
            if (d != null) {
                d.dismiss();
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        dismiss();
    }
}
