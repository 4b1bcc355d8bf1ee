/*
 * Handles the confirm button of a report-deletion dialog. It disables the view's delete button
 * first. When an activity is present, it starts a background thread that runs a DispatchTask for
 * the report name, paired with a DeleteReportCallback bound to the owning fragment, the button and
 * the view.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/** Disables the delete button and runs the report deletion on a background thread. */
public final class DeleteReportClickListener implements DialogInterface.OnClickListener {
    public final View view;
    public final MainActivity activity;
    public final String reportName;
    public final ReportFragment owner;

    public DeleteReportClickListener(ReportFragment reportFragment, View view, String name, MainActivity activity) {
        super();
        this.view = view;
        this.activity = activity;
        this.reportName = name;
        this.owner = reportFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        View view = this.view;
        Button deleteButton = view.findViewById(R.id.btnDeleteMyReport);
        // The button is disabled on the dialog's thread, before the background work is started, so
        // it is already inactive when the deletion begins.
        deleteButton.setEnabled(false);

        MainActivity activity = this.activity;
        // With a null activity no thread is started and the button stays disabled.
        if (activity != null) {
            DeleteReportCallback deleteReportCallback = new DeleteReportCallback(this.owner, deleteButton, view);
            (new Thread(new DispatchTask(activity, this.reportName, deleteReportCallback, 2))).start();
        }
    }
}
