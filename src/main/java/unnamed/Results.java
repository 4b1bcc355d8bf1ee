/*
 * Serializable base that stores a function arity and offers static helpers for Result values,
 * which are either a Failure or the plain value itself.
 */
package unnamed;

import java.io.Serializable;

/** Kotlin's Result helpers (exceptionOrNull, isFailure), on the lambda base that keeps a function's arity. */
public abstract class Results implements Serializable {
    public final int arity;

    public Results(int arity) {
        this.arity = arity;
    }

    public static final Throwable exceptionOrNull(Object obj) {
        // Any value that is not a Failure, null included, counts as a success, so the result is
        // null.
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    public static final boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }

    @Override
    public String toString() {
        // Only arity 0 takes the interface-name form; every other arity falls back to Object's
        // class@hash string.
        switch (this.arity) {
            case 0:
                // The subclass must implement at least one interface.
                // "kotlin.jvm.functions.Function1<...>" prints as "Function1<...>".
                String obj = getClass().getGenericInterfaces()[0].toString();
                return obj.startsWith("kotlin.jvm.functions.") ? obj.substring(21) : obj;
            default:
                return super.toString();
        }
    }
}
