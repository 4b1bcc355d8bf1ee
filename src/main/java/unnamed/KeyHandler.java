/*
 * Interface for objects that take a KeyEvent through handleKeyEvent and return a boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyHandler {
    boolean handleKeyEvent(KeyEvent keyEvent);
}
