package unnamed;

/** Another name of yh's Result helpers (exceptionOrNull, isFailure). */
public final class Functions extends yh {
    private Functions() {
        super(0);
    }
}
