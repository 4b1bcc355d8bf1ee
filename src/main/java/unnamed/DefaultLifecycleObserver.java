/*
 * A lifecycle callback interface with one method per event, each given the LifecycleOwner that
 * emitted it.
 */
package unnamed;

/** Default lifecycle observer: one call per lifecycle event. */
public interface DefaultLifecycleObserver {
    void onStop(LifecycleOwner owner);

    void onCreate(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
