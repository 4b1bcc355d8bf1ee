package unnamed;

/** Another name of Failure (Result.Failure). */
public final class CaughtFailure extends Failure {
    public CaughtFailure(Throwable exception) {
        super(exception);
    }
}
