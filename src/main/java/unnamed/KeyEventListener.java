/*
 * Callback type that receives a KeyEvent and reports a boolean result back to its caller.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKey(KeyEvent keyEvent);
}
