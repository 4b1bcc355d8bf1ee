package unnamed;

/** Another name of SingleUseSequence. */
public final class LineSequence extends SingleUseSequence {
    public LineSequence(Sequence sequence) {
        super(sequence);
    }
}
