package unnamed;

/** Another name of SingleUseSequence. */
public final class OnceSequence extends SingleUseSequence {
    public OnceSequence(Sequence sequence) {
        super(sequence);
    }
}
