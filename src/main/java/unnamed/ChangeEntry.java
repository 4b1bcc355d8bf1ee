/*
 * Base entry for a pending row change, holding the row it starts from.
 */
package unnamed;

/** A pending change; holder is the old row. */
public class ChangeEntry {
    public final RowHolder holder;

    public ChangeEntry(RowHolder holder) {
        this.holder = holder;
    }
}
