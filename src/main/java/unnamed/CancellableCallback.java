/*
 * Detaches a callback group from its back-press dispatcher on cancel. It removes the group from
 * the dispatcher's queue and clears the dispatcher's in-progress slot if that slot held this
 * group. It then drops this handle from the group's listeners and ends the group's current
 * session.
 */
package unnamed;

public final class CancellableCallback implements Cancellable {

    public final CallbackGroup callback;
    public final androidx.activity.OnBackPressedDispatcher dispatcher;

    public CancellableCallback(androidx.activity.OnBackPressedDispatcher dispatcher, CallbackGroup callback) {
        // getClass() throws NullPointerException for a null callback, so construction fails early;
        // the dispatcher is not checked.
        callback.getClass();
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        androidx.activity.OnBackPressedDispatcher dispatcher = this.dispatcher;
        CallbackQueue callbacks = dispatcher.onBackPressedCallbacks;
        CallbackGroup eventCallback = this.callback;
        callbacks.remove(eventCallback);
        // The in-progress slot is cleared only when it holds this same group, so another callback
        // held there is left alone.
        if (DeviceCapabilityUtils.equalsNullable(dispatcher.inProgressCallback, eventCallback)) {
            eventCallback.getClass();
            dispatcher.inProgressCallback = null;
        }
        eventCallback.getClass();
        eventCallback.listeners.remove(this);
        SessionCallback cancellableLifecycle = eventCallback.currentSession;
        if (cancellableLifecycle != null) {
            // The session is invoked first and then nulled, so a second cancel finds null and
            // skips it.
            cancellableLifecycle.invoke();
        }
        eventCallback.currentSession = null;
    }
}
