package unnamed;

/** Another name of FetchUtils (asSequence, toList). */
public final class SequenceUtils extends FetchUtils {
    private SequenceUtils() {
    }
}
