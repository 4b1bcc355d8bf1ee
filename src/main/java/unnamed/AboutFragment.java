/*
 * Shows the about dialog. It inflates dialog_about, stretches the dialog window to full width when
 * the fragment starts, and then wires the site text to a ClickHandler and the close button to a
 * DialogClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/** The "about" dialog (tap on the build id): what the app does and its site link. */
public final class AboutFragment extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_about, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        // Before a dialog or its window exists, the layout is left as it is.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onViewCreated(View view) {
        BaseActivity host = getActivity();
        // When the host is some other activity type, the ClickHandler receives a null activity.
        MainActivity activity = host instanceof MainActivity ? (MainActivity) host : null;
        view.findViewById(R.id.tvAboutSite).setOnClickListener(new ClickHandler(activity, this));
        view.findViewById(R.id.btnCloseAbout).setOnClickListener(new DialogClickListener(1, this));
    }
}
