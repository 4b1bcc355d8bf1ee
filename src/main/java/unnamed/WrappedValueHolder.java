/*
 * A thin holder whose only behaviour is delegating toString to the WrappedValue fixed at
 * construction.
 */
package unnamed;

/**
 * toString forwards to the wrapped value, so a null delegate throws NullPointerException.
 */
public final class WrappedValueHolder {
    public final WrappedValue delegate;

    public WrappedValueHolder(WrappedValue value) {
        this.delegate = value;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
