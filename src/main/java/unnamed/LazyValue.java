/*
 * Thread-safe lazy holder: the first get runs the Supplier under this object's lock and caches its
 * result, and later gets skip the lock.
 */
package unnamed;

import java.util.function.Supplier;

/** Kotlin's synchronized lazy: the initializer runs once, on first get(). */
public final class LazyValue implements WrappedValue {
    private Supplier initializer;
    private volatile Object value;
    private volatile boolean initialized;

    public LazyValue(Supplier initializer) {
        this.initializer = initializer;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                // Checked again under the lock so that racing threads run the initializer only
                // once.
                if (!initialized) {
                    // If the Supplier throws, initialized stays false and the next get tries
                    // again.
                    value = initializer.get();
                    initialized = true;
                    initializer = null;
                }
            }
        }
        return value;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String toString() {
        return initialized ? String.valueOf(value) : "Lazy value not initialized yet.";
    }
}
