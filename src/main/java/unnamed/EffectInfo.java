/*
 * A done flag that complete() sets and nothing here clears.
 */
package unnamed;

/** A running fragment transition effect; complete() marks it done. */
public class EffectInfo {
    public boolean completed;

    public void complete() {
        completed = true;
    }
}
