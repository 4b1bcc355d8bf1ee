package unnamed;

/** Another name of CapabilityPair (Pair). */
public final class NamePair extends CapabilityPair {
    public NamePair(Object first, Object second) {
        super(first, second);
    }
}
