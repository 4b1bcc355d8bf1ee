/*
 * A coroutine continuation: getContext gives its context and resumeWith delivers a result object.
 */
package unnamed;

/** Kotlin's Continuation: resumed with a value or a Failure. */
public interface Continuation {
    EmptyCoroutineContext getContext();

    void resumeWith(Object result);
}
