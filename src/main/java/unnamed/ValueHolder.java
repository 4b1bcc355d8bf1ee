package unnamed;

/** Another name of Holder. */
public final class ValueHolder extends Holder {
    public ValueHolder(int i) {
    }
}
