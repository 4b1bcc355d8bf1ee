/*
 * An unchecked exception that can be thrown with or without a message; it adds no state beyond
 * RuntimeException.
 */
package unnamed;

/** NoWhenBranchMatchedException / UninitializedPropertyAccessException. */
public final class IllegalStateFail extends RuntimeException {
    public IllegalStateFail() {
    }

    public IllegalStateFail(String message) {
        super(message);
    }
}
