/*
 * Wraps one FragmentLifecycleCallbacks so it can be stored in the dispatcher's list.
 */
package unnamed;

/** One entry of FragmentHost.callbackDispatcher.callbacks. */
public final class CallbackRegistration {
    public final FragmentLifecycleCallbacks callbacks;

    public CallbackRegistration(FragmentLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
