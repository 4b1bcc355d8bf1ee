/*
 * Mutable, untyped slot holding one behavior object.
 */
package unnamed;

/** Holds a bottom sheet's behavior for ActionRunnable kind 1. */
public final class BehaviorHolder {
    public Object behavior;
}
