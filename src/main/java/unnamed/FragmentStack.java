/*
 * isLogging asks Log.isLoggable under the FragmentManager tag, and executePending always reports
 * that nothing ran.
 */
package unnamed;

import android.util.Log;

/** Pending fragment transactions; FragmentHost runs every change at once, so none wait here. */
public final class FragmentStack {
    public static boolean isLogging(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    public final boolean executePending(boolean allowStateLoss) {
        return false;
    }
}
