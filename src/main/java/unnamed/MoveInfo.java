/*
 * Immutable move record whose offsets are toX - fromX and toY - fromY, e.g. from (0, 40) to (0,
 * 100) gives 0 and 60.
 */
package unnamed;

/** A pending move of a row from (fromX, fromY) to (toX, toY). */
public final class MoveInfo extends MoveEntry {
    public final int fromX;
    public final int fromY;
    public final int toX;
    public final int toY;

    public MoveInfo(RowHolder holder, int fromX, int fromY, int toX, int toY) {
        super(holder);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
