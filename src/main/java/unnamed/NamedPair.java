package unnamed;

/** Another name of CapabilityPair (Pair). */
public final class NamedPair extends CapabilityPair {
    public NamedPair(Object first, Object second) {
        super(first, second);
    }
}
