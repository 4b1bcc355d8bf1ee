/*
 * Shows a diagnostics dialog built from the host MainActivity's pendingUploads list. It keeps the
 * root view's own padding while applying window insets, then counts the entries by kind for a
 * summary line. The full list goes into a RecyclerView, and the share, copy and close buttons are
 * wired to listeners. When the host is not a MainActivity, the list is empty and the action
 * listeners receive a null activity.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.WeakHashMap;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

public final class DiagnosticsDialogFragment extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_diagnostics, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view) {
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        // The padding is read once, before any insets are applied, and handed to the listener
        // together with the view.
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom);
        InsetsCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        InsetsCompat.requestApplyInsets(view);

        BaseActivity host = getActivity();
        MainActivity activity;
        if (host instanceof MainActivity) {
            activity = (MainActivity) host;
        } else {
            activity = null;
        }

        List<LogEntry> pendingLogs;

        if (activity != null) {
            pendingLogs = activity.pendingUploads;
        } else {
            pendingLogs = null;
        }

        // A missing list becomes EmptyList, so the loop and size() still work, and the summary
        // shows 0, 0, 0, 0.
        if (pendingLogs == null) {
            pendingLogs = EmptyList.INSTANCE;
        }

        int supported = 0;
        int partial = 0;
        int notSupported = 0;
        for (LogEntry entry : pendingLogs) {
            // Entries without a label are left out of the three counts but still count in the
            // total size and appear in the list. For example, five entries with one unlabeled give
            // a total of 5 and counts summing to at most 4.
            if (entry.label == null) {
                continue;
            }

            // Ordinals 0, 1 and 2 feed supported, partial and notSupported. Any other ordinal is
            // counted nowhere, and kind must not be null.
            switch (entry.kind.ordinal()) {
                case 0: {
                    supported++;
                    break;
                }
                case 1: {
                    partial++;
                    break;
                }
                case 2: {
                    notSupported++;
                    break;
                }
            }
        }

        ((TextView) view.findViewById(R.id.diagnosticsSummary)).setText(getString(R.string.diagnostics_summary, pendingLogs.size(), supported, partial, notSupported));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.diagnosticsRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        ResultsAdapter resultsAdapter = new ResultsAdapter();
        // The items are assigned directly and followed by notifyDataSetChanged, before the adapter
        // is attached.
        resultsAdapter.items = pendingLogs;
        resultsAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(resultsAdapter);


        BaseActivity host2 = getActivity();
        MainActivity mainActivity;
        if (host2 instanceof MainActivity) {
            mainActivity = (MainActivity) host2;
        } else {
            mainActivity = null;
        }

        // mainActivity may be null here and is passed to both action listeners as it is.
        view.findViewById(R.id.btnShareReport).setOnClickListener(new ActionClickListener(mainActivity, 0));
        view.findViewById(R.id.btnCopyReport).setOnClickListener(new ActionClickListener(mainActivity, 1));
        view.findViewById(R.id.btnCloseDiagnostics).setOnClickListener(new DialogClickListener(1, this));
    }
}
