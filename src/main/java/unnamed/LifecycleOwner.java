package unnamed;

/**
 * Interface for any object that exposes its androidx LifecycleRegistry through getLifecycle.
 */
public interface LifecycleOwner {
    androidx.lifecycle.LifecycleRegistry getLifecycle();
}
