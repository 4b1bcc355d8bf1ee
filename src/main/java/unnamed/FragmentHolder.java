/*
 * level is static and shared by every instance, while value belongs to each fragment.
 */
package unnamed;

import android.app.Fragment;

/** Headless platform fragment that reports its activity's lifecycle to value (below API 29). */
public final class FragmentHolder extends Fragment {
    public static int level;
    public ActivityHolder value;
}
