/*
 * Adapts a key handler to the key listener interface, passing each key event straight to the
 * handler and returning its boolean result unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventListener {

    public final KeyHandler handler;

    public KeyEventForwarder(KeyHandler keyHandler) {
        this.handler = keyHandler;
    }

    @Override
    public final boolean onKey(KeyEvent keyEvent) {
        return this.handler.handleKeyEvent(keyEvent);
    }
}
