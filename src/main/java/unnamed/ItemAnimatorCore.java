/*
 * Four mutable durations in milliseconds: adds and removes default to 120, moves and changes to
 * 250.
 */
package unnamed;

/** RecyclerView.ItemAnimator: animation durations in milliseconds. */
public class ItemAnimatorCore {
    public long addDuration = 120;
    public long removeDuration = 120;
    public long moveDuration = 250;
    public long changeDuration = 250;
}
