package unnamed;

import java.util.function.Supplier;

/** Thread-safe lazy value: the initializer runs once, on first get(), then is dropped. */
public final class LazyValue {
    public Supplier initializer;
    public volatile Object value;

    public LazyValue(Supplier initializer) {
        this.initializer = initializer;
    }

    public Object get() {
        Object v = value;
        if (v == null) {
            synchronized (this) {
                if (value == null) {
                    value = initializer.get();
                    initializer = null;
                }
                v = value;
            }
        }
        return v;
    }
}
