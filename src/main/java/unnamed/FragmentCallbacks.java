/*
 * A registered lifecycle callback that counts open fragment views in
 * MainActivity.previewSuspendCount and may restart previews when the count returns to zero.
 */
package unnamed;

import android.view.View;

import org.alrevo.camerabench.MainActivity;

/**
 * While a dialog fragment is open, preview starts are held back (previewSuspendCount); when the
 * last one closes, previews that were stopped meanwhile start again.
 */
public final class FragmentCallbacks extends FragmentLifecycleCallbacks {
    public final MainActivity activity;

    public FragmentCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentViewCreated(FragmentHost fm, AppFragment fragment, View view) {
        activity.previewSuspendCount++;
    }

    @Override
    public void onFragmentViewDestroyed(FragmentHost fm, AppFragment fragment) {
        MainActivity a = activity;
        // The > 0 check keeps the count from going negative. The restart also needs previews not
        // wanted, the activity resumed or later, no thermal run or cooldown, and
        // canStartPreviews().
        if (a.previewSuspendCount > 0 && --a.previewSuspendCount == 0 && !a.previewsWanted
                && a.lifecycleRegistry.state.compareTo(LifecycleState.RESUMED) >= 0
                && !a.thermalRunning && !a.coolingDown && a.canStartPreviews()) {
            a.startPreviews();
        }
    }
}
