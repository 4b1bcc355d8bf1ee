/*
 * Holds one offset, fixed at construction; AbsoluteAction extends it.
 */
package unnamed;

/** A positioning action relative to its host (e.g. scroll to an offset). */
public class Action {
    public final int offset;

    public Action(int offset) {
        this.offset = offset;
    }
}
