/*
 * Dialog fragment for the links screen. onStart widens its window. onViewCreated wires the site
 * buttons and reads the last uploaded report URL from the "camerabench_upload" preferences. When
 * that URL is present, it shows the report row and hooks up open, copy and delete for that URL.
 * When the URL is absent, the report group is hidden and no report listeners are set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/**
 * The "links" dialog: the project site (open, copy) and, once a report was uploaded, that
 * report's link with open, copy and delete.
 */
public final class ReportFragment extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_links, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dialog or its window may not exist yet, so the layout is only changed when both are
        // present.
        Dialog dialog = this.dialog;
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Full width with wrapped height, in place of the default narrow dialog width.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onViewCreated(View view) {
        BaseActivity host = getActivity();
        // Any other host gives a null activity, which the listeners still receive.
        MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
        view.findViewById(R.id.tvSiteLink).setOnClickListener(new ActionClickListener(activity, 2));
        view.findViewById(R.id.btnOpenSite).setOnClickListener(new ActionClickListener(activity, 3));
        view.findViewById(R.id.btnCopySite).setOnClickListener(new ActionClickListener(activity, 4));
        // The close button passes this fragment to DialogClickListener kind 1.
        view.findViewById(R.id.btnCloseLinks).setOnClickListener(new DialogClickListener(1, this));
        String url = requireContext().getSharedPreferences("camerabench_upload", Context.MODE_PRIVATE).getString("last_report_url", null);
        view.findViewById(R.id.myReportGroup).setVisibility(url != null ? View.VISIBLE : View.GONE);
        if (url != null) {
            TextView link = view.findViewById(R.id.tvMyReportLink);
            link.setText(url);
            // The text link and the open and copy buttons share ClickAction with kinds 0, 1 and 2,
            // all bound to the same URL.
            link.setOnClickListener(new ClickAction(activity, url, 0));
            view.findViewById(R.id.btnOpenMyReport).setOnClickListener(new ClickAction(activity, url, 1));
            view.findViewById(R.id.btnCopyMyReport).setOnClickListener(new ClickAction(activity, url, 2));
            // The delete listener gets the fragment, the inflated view, the URL and the activity.
            view.findViewById(R.id.btnDeleteMyReport).setOnClickListener(new DeleteReportListener(this, view, url, activity));
        }
    }
}
