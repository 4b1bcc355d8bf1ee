package unnamed;

/** Another name of Failure (Result.Failure). */
public final class FailureResult extends Failure {
    public FailureResult(Throwable exception) {
        super(exception);
    }
}
