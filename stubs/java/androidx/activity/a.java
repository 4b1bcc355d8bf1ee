// Stands in for androidx.activity.ComponentActivity (minified name a): the Activity layer whose
// back press the callers run through f(a).
package androidx.activity;

import android.app.Activity;

public class a extends Activity {
    /** Runs the platform back handling, whatever a subclass does in onBackPressed. */
    public static void f(a activity) {
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
