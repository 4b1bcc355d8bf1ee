/*
 * Immutable row data set once by the constructor; running and completed are independent flags, so
 * a row can be both.
 */
package unnamed;

/** One codec row of the thermal dialog: running offers Cancel, completed (in the history) offers Rerun. */
public final class BenchItem {
    public final String name;
    public final String summary;
    public final boolean running;
    public final boolean completed;

    public BenchItem(String name, String summary, boolean running, boolean completed) {
        this.name = name;
        this.summary = summary;
        this.running = running;
        this.completed = completed;
    }
}
