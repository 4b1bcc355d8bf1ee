package unnamed;

/** Another name of Failure (Result.Failure). */
public final class ms extends Failure {
    public ms(Throwable exception) {
        super(exception);
    }
}
