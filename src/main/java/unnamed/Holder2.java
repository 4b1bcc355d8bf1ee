package unnamed;

/**
 * toString forwards to the wrapped value, so a null delegate throws NullPointerException.
 */
public final class Holder2 {
    public final WrappedValue delegate;

    public Holder2(WrappedValue value) {
        this.delegate = value;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
