/*
 * Single-method callback that frees resources after a background job has run.
 */
package unnamed;

/** Frees what a background job held once the job has run (BackgroundTask kind 0). */
public interface Releaser {
    void release();
}
