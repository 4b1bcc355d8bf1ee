/*
 * Registers a back-invoked callback on the given dispatcher, always passing the fixed priority
 * value 1000000.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public abstract class BackCompatHelper {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
