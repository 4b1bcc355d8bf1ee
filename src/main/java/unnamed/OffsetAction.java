/*
 * Wraps an Action and takes the inner offset plus delta as its own; inner offset 10 with delta -3
 * gives 7.
 */
package unnamed;

/** An Action shifted by delta. */
public final class OffsetAction extends Action {
    public final Action inner;

    public OffsetAction(int delta, Action inner) {
        super(inner.offset + delta);
        this.inner = inner;
    }
}
