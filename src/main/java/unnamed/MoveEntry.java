/*
 * Base for pending-move records; it holds only the row holder.
 */
package unnamed;

/** A pending move of a row. */
public class MoveEntry {
    public final RowHolder holder;

    public MoveEntry(RowHolder holder) {
        this.holder = holder;
    }
}
