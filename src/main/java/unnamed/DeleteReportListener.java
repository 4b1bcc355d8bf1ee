/*
 * Handles a tap on a report's delete control by asking for confirmation first. Only the positive
 * button acts: it runs a DeleteReportClickListener built from the same fragment, view, report id
 * and activity, so the listener holds them until the tap.
 */
package unnamed;

import android.view.View;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

public final class DeleteReportListener implements View.OnClickListener {
  public final MainActivity activity;
  public final ReportFragment host;
  public final String reportId;
  public final View view;

  public DeleteReportListener(ReportFragment host, View view, String reportId,
      MainActivity activity) {
    this.host = host;
    this.view = view;
    this.activity = activity;
    this.reportId = reportId;
  }

  @Override public final void onClick(View v) {
    AlertDialogBuilder builder = new AlertDialogBuilder(host.requireContext());
    AlertParams params = builder.params;
    params.title = params.context.getText(R.string.delete_report_confirm_title);
    params.message = params.context.getText(R.string.delete_report_confirm_msg);
    params.negativeButtonText = params.context.getText(R.string.cancel);
    // Cancel gets no listener and carries no action of its own.
    params.negativeButtonListener = null;
    DeleteReportClickListener listener =
        new DeleteReportClickListener(host, view, reportId, activity);
    params.positiveButtonText = params.context.getText(R.string.delete_report);
    // The delete work happens only if the user confirms; this click itself changes nothing.
    params.positiveButtonListener = listener;
    builder.create().show();
  }
}
