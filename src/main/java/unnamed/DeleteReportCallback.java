/*
 * Handles the outcome of deleting the user's report from a ReportFragment. It re-enables the
 * delete button and, if the fragment still has a host activity, hides the report group on success
 * or shows a toast for a forbidden or failed delete. Any other result type throws
 * IllegalStateFail.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.alrevo.camerabench.R;

public final class DeleteReportCallback implements Transformer {
    public final ReportFragment owner;
    public final Button deleteButton;
    public final View view;

    public DeleteReportCallback(ReportFragment owner, Button deleteButton, View view) {
        this.owner = owner;
        this.deleteButton = deleteButton;
        this.view = view;
    }

    @Override
    public final Object transform(Object item) {
        UploadResult result = (UploadResult) item;
        result.getClass();

        AppFragment fragment = this.owner;
        // The button is re-enabled only when fragment.isAdded() is true.
        if (fragment.isAdded()) {
            this.deleteButton.setEnabled(true);
        }

        // A fragment with no host has no activity, so no view change or toast is attempted.
        FragmentHostCallback host = fragment.host;
        BaseActivity activity = host == null ? null : host.activity;
        if (activity != null) {
            if (result instanceof UploadSuccess) {
                view.findViewById(R.id.myReportGroup).setVisibility(View.GONE);
                Toast.makeText(activity, R.string.delete_report_done, Toast.LENGTH_SHORT).show();
            } else if (result instanceof UploadForbidden) {
                Toast.makeText(activity, R.string.delete_report_forbidden, Toast.LENGTH_LONG).show();
            } else if (result instanceof UploadError) {
                String message = ((UploadError) result).message;
                // The server message is put into the failure string, and the toast stays up longer
                // than the success toast.
                Toast.makeText(activity, fragment.getString(R.string.delete_report_failed, message), Toast.LENGTH_LONG).show();
            } else {
                // UploadSuccess, UploadForbidden and UploadError are the only results accepted.
                throw new IllegalStateFail();
            }
        }

        return CameraReport.kindFour;
    }
}
