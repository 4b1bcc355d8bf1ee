/*
 * A single click listener whose action depends on mode, with payload cast to the type that mode
 * expects. Mode 0 opens the about-site URL taken from the AboutFragment's resources. Mode 1 starts
 * or cancels a thermal bench for a BenchItem. Every other mode dismisses an UploadDialog, then
 * opens the last saved report URL or, if none is saved, shows a ReportFragment. A null activity
 * turns every action into a no-op except the dialog dismissal.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

public final class ClickHandler implements View.OnClickListener {

    public final int mode;
    public final Object payload;
    public final MainActivity activity;

    /**
     * Shortcut for mode 0.
     */
    public ClickHandler(MainActivity mainActivity, AboutFragment aboutFragment) {
        this.mode = 0;
        this.activity = mainActivity;
        this.payload = aboutFragment;
    }

    public ClickHandler(Object payload, MainActivity activity, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                AboutFragment fragment = (AboutFragment) this.payload;
                if (activity != null) {
                    String url = fragment.getContext().getResources().getString(R.string.about_site_url);
                    activity.openUrl(url);
                }
                return;
            }

            case 1: {
                BenchItem item = (BenchItem) this.payload;
                // A running item cancels the bench; otherwise a new bench starts under the item's
                // name.
                if (item.running) {
                    if (activity != null) {
                        activity.cancelThermalBench();
                    }
                } else if (activity != null) {
                    activity.startThermalBench(item.name);
                }
                return;
            }

            default: {
                UploadDialog dialog = (UploadDialog) this.payload;
                // Dismissed before anything else, so the dialog closes even when there is no
                // activity.
                dialog.dismiss();
                SharedPreferences prefs = dialog.getContext().getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE);
                String lastUrl = prefs.getString("last_report_url", null);
                if (lastUrl != null) {
                    if (activity != null) {
                        activity.openUrl(lastUrl);
                    }
                } else if (activity != null && activity.fragmentHost().findFragmentByTag("links") == null) {
                    new ReportFragment().show(activity.fragmentHost(), "links");
                }
                return;
            }
        }
    }

}
