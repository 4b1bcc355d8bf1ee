/*
 * Callback implementation that holds a CallbackDelegate and does nothing when completion is
 * signalled.
 */
package unnamed;

public final class NullCheckedCallback implements Callback {
    public final CallbackDelegate delegate;

    public NullCheckedCallback(CallbackDelegate callbackDelegate) {
        this.delegate = callbackDelegate;
    }

    @Override // unnamed.Callback
    public final void notifyComplete() {
        // Nothing to do on completion.
    }
}
