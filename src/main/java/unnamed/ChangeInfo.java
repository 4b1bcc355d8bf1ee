/*
 * Describes one pending row change between two holders and two positions.
 */
package unnamed;

/** A pending change from oldHolder to newHolder, moving from (fromX, fromY) to (toX, toY). */
public final class ChangeInfo extends ChangeEntry {
    /**
     * The holders can be reassigned after construction, while the inherited holder keeps the old
     * row given at construction.
     */
    public RowHolder oldHolder;
    public RowHolder newHolder;
    public final int fromX;
    public final int fromY;
    public final int toX;
    public final int toY;

    public ChangeInfo(RowHolder oldHolder, RowHolder newHolder, int fromX, int fromY, int toX, int toY) {
        super(oldHolder);
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
