package unnamed;

/** Another name of yh's Result helpers (exceptionOrNull, isFailure). */
public final class ResultHelper extends yh {
    private ResultHelper() {
        super(0);
    }

    public static Throwable exceptionOf(Object result) {
        return exceptionOrNull(result);
    }
}
