package unnamed;

/** Another name of Holder. */
public final class ObjectHolder extends Holder {
    public ObjectHolder(int i) {
    }
}
