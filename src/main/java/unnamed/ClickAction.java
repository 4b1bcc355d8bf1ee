/*
 * Click listener holding a mode, a string and the activity; a click opens the string as a URL for
 * modes 0 and 1, and copies it to the clipboard for any other mode.
 */
package unnamed;

import android.view.View;

import org.alrevo.camerabench.MainActivity;

public final class ClickAction implements View.OnClickListener {
    public final int switching_field;
    public final String value;
    public final MainActivity activity;

    public ClickAction(MainActivity mainActivity, String str, int i) {
        this.switching_field = i;
        this.activity = mainActivity;
        this.value = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.switching_field;
        String str = this.value;
        MainActivity mainActivity = this.activity;
        // A null activity turns every mode into a no-op; for example, mode 2 falls through to
        // default and copies the value.
        switch (i) {
            case 0:
                if (mainActivity != null) {
                    mainActivity.openUrl(str);
                    return;
                }
                return;
            case 1:
                if (mainActivity != null) {
                    mainActivity.openUrl(str);
                    return;
                }
                return;
            default:
                if (mainActivity != null) {
                    mainActivity.copyToClipboard(str);
                    return;
                }
                return;
        }
    }
}
