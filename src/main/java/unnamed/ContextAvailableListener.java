/*
 * A callback that receives the Context once it is available.
 */
package unnamed;

import android.content.Context;

/** Runs when the activity's context is ready, before its onCreate body. */
public interface ContextAvailableListener {
    void onContextAvailable(Context context);
}
