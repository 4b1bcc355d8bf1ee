/*
 * Adapts actions to the host's offset. An AbsoluteAction is returned unchanged, and any other
 * action is wrapped in an OffsetAction with the negated host offset.
 */
package unnamed;

public final class ItemWrapper {
    public final OffsetHost host;

    public ItemWrapper(OffsetHost host) {
        this.host = host;
    }

    public Action wrapAction(Action centralAction) {
        if (centralAction instanceof AbsoluteAction) {
            return centralAction;
        }
        return new OffsetAction(-this.host.getOffset(), centralAction);
    }
}
