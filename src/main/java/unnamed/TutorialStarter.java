/*
 * Creates a TutorialOverlay at the given step, adds it full size to the activity's content frame
 * and records it in the activity's tutorialOverlay field. It returns early if an overlay is
 * already tracked, the activity is finishing, or the seen flag written by TutorialOverlay is set.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import org.alrevo.camerabench.MainActivity;

/** Kind 1: opens the tutorial overlay at the given step over the content view, unless one is open or it was seen. */
public final class TutorialStarter implements Runnable {
    public final MainActivity activity;
    public final int step;
    public final int kind;

    public TutorialStarter(MainActivity activity, int step, int kind) {
        this.activity = activity;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        if (a.tutorialOverlay != null || a.isFinishing()
                || a.getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).getBoolean("tutorial_seen", false)) {
            return;
        }
        TutorialOverlay overlay = new TutorialOverlay(a, step);
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Recorded so that a later run returns early; the overlay clears it when it finishes.
        a.tutorialOverlay = overlay;
    }
}
