package unnamed;

/** Another name of CapabilityPair (Pair). */
public final class ValuePair extends CapabilityPair {
    public ValuePair(Object first, Object second) {
        super(first, second);
    }
}
