package unnamed;

/** Another name of LineReader (BufferedReader.lineSequence()). */
public final class ReaderSequence extends LineReader {
    public ReaderSequence(int kind, Object reader) {
        super(kind, reader);
    }
}
