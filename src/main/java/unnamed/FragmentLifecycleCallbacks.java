/*
 * Every event is an empty default, so a subclass overrides only the events it needs;
 * FragmentHost.dispatch calls them.
 */
package unnamed;

import android.view.View;

/** Per-fragment events a FragmentHost reports to its registered callbacks. */
public abstract class FragmentLifecycleCallbacks {
    public void onFragmentViewCreated(FragmentHost fm, AppFragment fragment, View view) {
    }

    public void onFragmentStarted(FragmentHost fm, AppFragment fragment) {
    }

    public void onFragmentStopped(FragmentHost fm, AppFragment fragment) {
    }

    public void onFragmentViewDestroyed(FragmentHost fm, AppFragment fragment) {
    }
}
