/*
 * Carries one mutable int, the final state, and no behaviour.
 */
package unnamed;

/** A fragment view change the transition ends in. */
public final class EffectOperation {
    public int finalState;
}
