/*
 * Static forwarder that calls rebase on the given theme and does nothing else.
 */
package unnamed;

import android.content.res.Resources;

/** API 29 Theme.rebase(), kept out of line for older devices. */
public final class Api29ThemeCompat {
    public static void rebase(Resources.Theme theme) {
        theme.rebase();
    }
}
