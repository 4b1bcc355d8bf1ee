package unnamed;

/** Another name of yh's Result helpers (exceptionOrNull, isFailure). */
public final class Results extends yh {
    private Results() {
        super(0);
    }
}
