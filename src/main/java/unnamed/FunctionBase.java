package unnamed;

/** Another name of yh's Result helpers (exceptionOrNull, isFailure). */
public final class FunctionBase extends yh {
    private FunctionBase() {
        super(0);
    }
}
