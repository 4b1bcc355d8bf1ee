package unnamed;

/** Another name of Failure (Result.Failure). */
public final class ResultFailure extends Failure {
    public ResultFailure(Throwable exception) {
        super(exception);
    }
}
