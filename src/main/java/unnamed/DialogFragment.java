/*
 * A fragment that lives only as long as its dialog. show registers it with a FragmentHost, builds
 * the dialog and view at once and starts it if the activity is started. performStart and
 * performStop switch the started state, each at most once per change. dismiss tears everything
 * down exactly once, in a fixed order. The host's dispatch codes follow that order: 0 view
 * created, 1 started, 2 stopped, 3 view destroyed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog fragment. show() adds it under its tag and builds, starts and shows its dialog at once;
 * every way the dialog closes (dismiss(), back, outside touch) removes it again.
 * Hooks run in order onCreateView, onViewCreated, onStart and, on dismiss, onDestroy.
 */
public class DialogFragment extends AppDialogFragment implements DialogInterface.OnDismissListener {
    public FragmentViewLifecycleOwner viewLifecycleOwner;
    public FragmentHost manager;
    public boolean started;
    public boolean viewCreated;

    public final void show(FragmentHost fm, String tag) {
        // manager is non-null while shown, so a second show() before dismissal does nothing.
        if (manager != null) {
            return;
        }
        manager = fm;
        this.tag = tag;
        host = fm.host;
        // host is set from fm before requireContext() is called.
        fm.added.add(this);
        Context context = requireContext();
        // Dialog.cancel() ends in dismiss(), so back and outside touches come through here too.
        Dialog d = new Dialog(context) {
            @Override
            public void dismiss() {
                super.dismiss();
                // The fragment's dismiss clears manager before dismissing this dialog again. That
                // second call reaches this override, finds manager null and returns, so the two
                // cannot loop.
                DialogFragment.this.dismiss();
            }
        };
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog = d;
        dismissListener = this;
        viewLifecycleOwner = new FragmentViewLifecycleOwner();
        viewLifecycleOwner.initialize();
        // No container is passed. A null view means no content is set and neither onViewCreated
        // nor dispatch 0 happens.
        View view = onCreateView(LayoutInflater.from(context), null);
        if (view != null) {
            d.setContentView(view);
            onViewCreated(view);
            viewCreated = true;
            fm.dispatch(0, this, view);
        }
        // onViewCreated may already have dismissed the fragment, which sets this owner to null.
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.lifecycleRegistry.handleLifecycleEvent(KeyType.ON_CREATE);
        }
        // Before the activity is started, the fragment stays created but not started until
        // performStart is called.
        if (fm.activity.lifecycleRegistry.state.compareTo(LifecycleState.STARTED) >= 0) {
            performStart();
        }
    }

    final void performStart() {
        // After dismissal manager is null, so a late start cannot revive the fragment.
        if (started || manager == null) {
            return;
        }
        started = true;
        onStart();
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.lifecycleRegistry.handleLifecycleEvent(KeyType.ON_RESUME);
        }
        manager.dispatch(1, this, null);
    }

    final void performStop() {
        if (!started) {
            return;
        }
        started = false;
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.lifecycleRegistry.handleLifecycleEvent(KeyType.ON_STOP);
        }
        // The dialog is hidden, not dismissed, so the fragment stays added while stopped.
        if (dialog != null) {
            dialog.hide();
        }
        manager.dispatch(2, this, null);
    }

    /** Ends the fragment once: view owner destroyed, onDestroy() run, then tag, dialog and host cleared. */
    public void dismiss() {
        FragmentHost fm = manager;
        if (fm == null) {
            return;
        }
        // Clearing manager first makes every re-entrant dismiss, such as the one from the dialog's
        // own dismiss, return early.
        manager = null;
        if (started) {
            started = false;
            fm.dispatch(2, this, null);
        }
        if (viewLifecycleOwner != null) {
            viewLifecycleOwner.lifecycleRegistry.handleLifecycleEvent(KeyType.ON_DESTROY);
        }
        if (viewCreated) {
            viewCreated = false;
            fm.dispatch(3, this, null);
        }
        // The dialog is captured before the field is cleared, so it can still be closed at the end
        // of finally.
        Dialog d = dialog;
        try {
            // Even if onDestroy throws, the finally block still removes the fragment, drops the
            // view owner and closes the dialog.
            onDestroy();
        } finally {
            // The posted task clears host only if manager is still null when it runs. A fragment
            // shown again before then keeps its new host.
            fm.added.remove(this);
            viewLifecycleOwner = null;
            dialog = null;
            // Like the framework's posted removal: the host stays reachable until the next main-loop turn.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { if (manager == null) host = null; });
            if (d != null) {
                // This runs last, after the fragment state is cleared, so the Dialog override's
                // call back into dismiss() does nothing.
                d.dismiss();
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        dismiss();
    }
}
