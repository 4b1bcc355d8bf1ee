/*
 * Each save hands back a new empty bundle, so a caller may fill or keep it without affecting any
 * other save's result.
 */
package unnamed;

import android.os.Bundle;

/** Saved state under "androidx:appcompat": the app keeps none there. */
public final class AppCompatStateProvider implements StateProvider {
    public final BaseActivity activity;

    public AppCompatStateProvider(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bundle saveState() {
        return new Bundle();
    }
}
