/*
 * Hands its offset straight to Action and adds no state or behavior.
 */
package unnamed;

/** An Action at an absolute position: it is never shifted. */
public final class AbsoluteAction extends Action {
    public AbsoluteAction(int offset) {
        super(offset);
    }
}
