package unnamed;

/** The empty super state: stands for "no state" and is never written nested. */
public final class EmptyState extends AbsSavedState {
}
