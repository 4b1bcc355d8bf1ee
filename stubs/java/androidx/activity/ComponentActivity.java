// Stands in for androidx.activity.ComponentActivity: the Activity layer whose back press the
// callers run through superOnBackPressed(activity).
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
    /** Runs the platform back handling, whatever a subclass does in onBackPressed. */
    public static void superOnBackPressed(ComponentActivity activity) {
        activity.callSuperOnBackPressed();
    }

    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
