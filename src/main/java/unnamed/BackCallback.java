package unnamed;

import android.window.OnBackInvokedCallback;

/** Platform back callback. */
public interface BackCallback extends OnBackInvokedCallback {
}
