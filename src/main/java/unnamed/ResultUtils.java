package unnamed;

/** Another name of yh's Result helpers (exceptionOrNull, isFailure). */
public final class ResultUtils extends yh {
    private ResultUtils() {
        super(0);
    }
}
