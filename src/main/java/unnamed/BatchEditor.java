/*
 * Two calls bracket a group of edits, and each reports a boolean result.
 */
package unnamed;

/** Groups edits to a text field into one batch (as an InputConnection does). */
public interface BatchEditor {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
