package unnamed;

/** Another name of yh's Result helpers (exceptionOrNull, isFailure). */
public final class StatusKt extends yh {
    private StatusKt() {
        super(0);
    }
}
