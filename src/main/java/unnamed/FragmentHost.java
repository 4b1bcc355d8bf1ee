/*
 * Keeps one activity's added dialog fragments, its FragmentHostCallback and the registered
 * lifecycle callbacks. Activity lifecycle calls fan out to every added fragment, and fragment
 * events fan out to every registration through dispatch.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Fragment manager of one activity: dialog fragments are added on show and removed on dismiss,
 * both at once, so findFragmentByTag(tag) always reflects what is open.
 */
public final class FragmentHost {
    public final BaseActivity activity;
    public final FragmentHostCallback host;
    public final CallbackDispatcher callbackDispatcher = new CallbackDispatcher();
    public final ArrayList<DialogFragment> added = new ArrayList<>();

    public FragmentHost(BaseActivity activity) {
        this.activity = activity;
        this.host = new FragmentHostCallback(activity);
    }

    /**
     * A null tag never matches, and with duplicate tags the earliest added fragment wins.
     */
    public final AppFragment findFragmentByTag(String tag) {
        for (DialogFragment fragment : added) {
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    // Nothing here waits on saved state, so there is no flag to clear.
    public final void markStateNotSaved() {
    }

    final void dispatchStart() {
        // Loops over a copy, so a fragment that adds or removes entries during the call does not
        // break the loop.
        for (DialogFragment fragment : new ArrayList<>(added)) {
            fragment.performStart();
        }
    }

    final void dispatchStop() {
        for (DialogFragment fragment : new ArrayList<>(added)) {
            fragment.performStop();
        }
    }

    final void dismissAll() {
        // The copy is needed because dismiss removes each fragment from added while the loop runs.
        for (DialogFragment fragment : new ArrayList<>(added)) {
            fragment.dismiss();
        }
    }

    // kind: 0 view created, 1 started, 2 stopped, 3 view destroyed
    final void dispatch(int kind, AppFragment fragment, View view) {
        // Each registration wraps the FragmentLifecycleCallbacks to call; any kind outside 0 to 2
        // goes to onFragmentViewDestroyed.
        for (Object o : callbackDispatcher.callbacks) {
            FragmentLifecycleCallbacks cb = ((CallbackRegistration) o).callbacks;
            switch (kind) {
                case 0: cb.onFragmentViewCreated(this, fragment, view); break;
                case 1: cb.onFragmentStarted(this, fragment); break;
                case 2: cb.onFragmentStopped(this, fragment); break;
                default: cb.onFragmentViewDestroyed(this, fragment); break;
            }
        }
    }
}
