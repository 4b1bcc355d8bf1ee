/*
 * Always throws IllegalStateException with the given message; it never returns normally.
 */
package unnamed;

/** Kotlin's check() failure. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
