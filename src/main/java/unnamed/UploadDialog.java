/*
 * Dialog fragment for sending a report. onViewCreated looks up six views, wires the send, cancel
 * and links buttons, registers this instance on the host MainActivity and restores the display
 * from that activity's fields. showProgress, showPhase, showResult and resetState switch the views
 * between running, finished and idle layouts, and onDestroy clears the activity's reference. Each
 * view access first checks its field and throws through throwUninitialized with the view's name
 * when it is null, so these methods require onViewCreated to have run.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/**
 * Upload dialog whose state is kept in MainActivity (uploadInProgress, uploadResultText, uploadSucceeded,
 * benchPhase), so a recreated dialog can rebuild its view. While alive it is the activity's
 * uploadDialog.
 */
public final class UploadDialog extends DialogFragment {
    /**
     * Labelled Cancel when idle or after an unsent result, and Close after a sent one.
     */
    public Button cancelButton;
    /**
     * Visible only after showResult with sent true; resetState and showProgress hide it.
     */
    public Button linksButton;
    public TextView resultText;
    /**
     * Enabled state and alpha change only through setSendEnabled.
     */
    public Button sendButton;
    /**
     * Holds the phase text; it becomes visible in showProgress and is hidden again by showResult
     * or resetState.
     */
    public TextView statusText;
    public ProgressBar progressBar;

    /**
     * Idle layout: send is enabled and visible, links are hidden, cancel reads Cancel, and
     * progress, status and result are all hidden.
     */
    public final void resetState() {
        setSendEnabled(true);
        Button button = this.sendButton;
        if (button == null) {
            DeviceCapabilityUtils.throwUninitialized("btnSend");
            throw null;
        }
        button.setVisibility(View.VISIBLE);
        Button button2 = this.linksButton;
        if (button2 == null) {
            DeviceCapabilityUtils.throwUninitialized("btnLinks");
            throw null;
        }
        button2.setVisibility(View.GONE);
        Button button3 = this.cancelButton;
        if (button3 == null) {
            DeviceCapabilityUtils.throwUninitialized("btnCancel");
            throw null;
        }
        button3.setText(R.string.cancel);
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            DeviceCapabilityUtils.throwUninitialized("progress");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        TextView textView = this.statusText;
        if (textView == null) {
            DeviceCapabilityUtils.throwUninitialized("status");
            throw null;
        }
        textView.setVisibility(View.GONE);
        TextView textView2 = this.resultText;
        if (textView2 == null) {
            DeviceCapabilityUtils.throwUninitialized("result");
            throw null;
        }
        textView2.setVisibility(View.GONE);
    }

    public final void showPhase(SendPhase sendPhase) {
        TextView textView = this.statusText;
        if (textView == null) {
            DeviceCapabilityUtils.throwUninitialized("status");
            throw null;
        }
        // Ordinal 0 selects the preparing text and ordinal 1 keeps the sending default. Any other
        // ordinal throws IllegalStateFail, so a new SendPhase constant needs its own branch here.
        // Only the text is set; visibility comes from showProgress.
        int ordinal = sendPhase.ordinal();
        int i = R.string.upload_phase_sending;
        if (ordinal == 0) {
            i = R.string.upload_phase_preparing;
        } else if (ordinal != 1) {
            throw new IllegalStateFail();
        }
        textView.setText(i);
    }

    /**
     * Finished layout: progress and status are hidden, the given text is shown and send is
     * re-enabled. With sent true, send is hidden, links are shown and cancel reads Close; with
     * sent false, send stays visible, links are hidden and cancel reads Cancel.
     */
    public final void showResult(CharSequence charSequence, boolean sent) {
        ProgressBar progressBar = this.progressBar;
        // 8 and 0 are View.GONE and View.VISIBLE; i starts as GONE and becomes VISIBLE for the
        // links button only when sent is true.
        int i = 8;
        if (progressBar == null) {
            DeviceCapabilityUtils.throwUninitialized("progress");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        TextView textView = this.statusText;
        if (textView == null) {
            DeviceCapabilityUtils.throwUninitialized("status");
            throw null;
        }
        textView.setVisibility(View.GONE);
        TextView textView2 = this.resultText;
        if (textView2 == null) {
            DeviceCapabilityUtils.throwUninitialized("result");
            throw null;
        }
        textView2.setVisibility(View.VISIBLE);
        TextView textView3 = this.resultText;
        if (textView3 == null) {
            DeviceCapabilityUtils.throwUninitialized("result");
            throw null;
        }
        textView3.setText(charSequence);
        setSendEnabled(true);
        Button button = this.sendButton;
        if (button == null) {
            DeviceCapabilityUtils.throwUninitialized("btnSend");
            throw null;
        }
        button.setVisibility(sent ? 8 : 0);
        Button button2 = this.linksButton;
        if (button2 == null) {
            DeviceCapabilityUtils.throwUninitialized("btnLinks");
            throw null;
        }
        if (sent) {
            i = 0;
        }
        button2.setVisibility(i);
        Button button3 = this.cancelButton;
        if (button3 == null) {
            DeviceCapabilityUtils.throwUninitialized("btnCancel");
            throw null;
        }
        button3.setText(sent ? R.string.close : R.string.cancel);
    }

    /**
     * Running layout: send is disabled and dimmed, progress and status are shown, and result and
     * links are hidden. Cancel's label and send's visibility stay as the previous state left them.
     */
    public final void showProgress() {
        setSendEnabled(false);
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            DeviceCapabilityUtils.throwUninitialized("progress");
            throw null;
        }
        progressBar.setVisibility(View.VISIBLE);
        TextView textView = this.statusText;
        if (textView == null) {
            DeviceCapabilityUtils.throwUninitialized("status");
            throw null;
        }
        textView.setVisibility(View.VISIBLE);
        TextView textView2 = this.resultText;
        if (textView2 == null) {
            DeviceCapabilityUtils.throwUninitialized("result");
            throw null;
        }
        textView2.setVisibility(View.GONE);
        Button button = this.linksButton;
        if (button == null) {
            DeviceCapabilityUtils.throwUninitialized("btnLinks");
            throw null;
        }
        button.setVisibility(View.GONE);
    }

    /**
     * A disabled send button is dimmed to 0.4 alpha and returns to full opacity when enabled; the
     * field is null-checked before each of the two calls.
     */
    public final void setSendEnabled(boolean enabled) {
        Button button = this.sendButton;
        if (button == null) {
            DeviceCapabilityUtils.throwUninitialized("btnSend");
            throw null;
        }
        button.setEnabled(enabled);
        Button button2 = this.sendButton;
        if (button2 != null) {
            button2.setAlpha(enabled ? 1.0f : 0.4f);
        } else {
            DeviceCapabilityUtils.throwUninitialized("btnSend");
            throw null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing attachToRoot false returns the inflated layout itself rather than viewGroup.
        View inflate = layoutInflater.inflate(R.layout.dialog_upload, viewGroup, false);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        // Clears the activity's uploadDialog field that onViewCreated set; a host that is not a
        // MainActivity is left untouched.
        BaseActivity host = getActivity();
        MainActivity mainActivity = host instanceof MainActivity ? (MainActivity) host : null;
        if (mainActivity != null) {
            mainActivity.uploadDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // After super.onStart, the window is stretched to full width with content height, and its
        // background is replaced by a fully transparent colour.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    @Override
    public final void onViewCreated(View view) {
        // If the host is not a MainActivity, the listeners receive null and no state is restored,
        // so the views keep their layout defaults.
        BaseActivity host = getActivity();
        MainActivity mainActivity = host instanceof MainActivity ? (MainActivity) host : null;
        View sendView = view.findViewById(R.id.btnSendReport);
        Button button = (Button) sendView;
        this.sendButton = button;
        View cancelView = view.findViewById(R.id.btnCancelUpload);
        Button button2 = (Button) cancelView;
        this.cancelButton = button2;
        View linksView = view.findViewById(R.id.btnLinksFromUpload);
        Button button3 = (Button) linksView;
        this.linksButton = button3;
        View progressView = view.findViewById(R.id.pbUpload);
        this.progressBar = (ProgressBar) progressView;
        View statusView = view.findViewById(R.id.tvUploadStatus);
        this.statusText = (TextView) statusView;
        View resultView = view.findViewById(R.id.tvUploadResult);
        this.resultText = (TextView) resultView;
        Button button4 = this.sendButton;
        if (button4 == null) {
            DeviceCapabilityUtils.throwUninitialized("btnSend");
            throw null;
        }
        // The send button gets an ActionClickListener built from the activity and 14; cancel and
        // links get listeners that hold this dialog.
        button4.setOnClickListener(new ActionClickListener(mainActivity, 14));
        Button button5 = this.cancelButton;
        if (button5 == null) {
            DeviceCapabilityUtils.throwUninitialized("btnCancel");
            throw null;
        }
        button5.setOnClickListener(new DialogClickListener(4, this));
        Button button6 = this.linksButton;
        if (button6 == null) {
            DeviceCapabilityUtils.throwUninitialized("btnLinks");
            throw null;
        }
        button6.setOnClickListener(new ClickHandler(this, mainActivity, 2));
        if (mainActivity != null) {
            // Registers this instance as the activity's uploadDialog; onDestroy clears it.
            mainActivity.uploadDialog = this;
            CharSequence charSequence = mainActivity.uploadResultText;
            boolean reportSent = mainActivity.uploadSucceeded;
            boolean uploadInProgress = mainActivity.uploadInProgress;
            // Restore whichever state the activity is in: running upload, finished result, or idle.
            if (uploadInProgress) {
                // A running upload takes precedence over stored result text, and the phase is
                // reapplied because showProgress never sets the status text.
                showProgress();
                showPhase(mainActivity.benchPhase);
            } else if (charSequence != null) {
                // A stored result is shown even when it was not sent; uploadSucceeded false keeps
                // send visible and cancel labelled Cancel.
                showResult(charSequence, reportSent);
            } else {
                resetState();
            }
        }
    }
}
