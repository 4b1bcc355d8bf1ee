package unnamed;

/** Another name of yh's Result helpers (exceptionOrNull, isFailure). */
public final class ResultUtil extends yh {
    private ResultUtil() {
        super(0);
    }
}
