/*
 * Keeps item animation work in four stages: pending lists, the batch lists being started, the
 * running animation lists and the finished holders. The animator counts as running while any list
 * except finished is non-empty, and finished holders are dropped only once nothing is running.
 */
package unnamed;

import java.util.ArrayList;

/** DefaultItemAnimator: pending changes, the batches being run and the running animations. */
public class BatchAnimator extends ItemAnimatorCore {
    public final ArrayList pendingRemovals = new ArrayList();
    public final ArrayList pendingAdditions = new ArrayList();
    public final ArrayList pendingMoves = new ArrayList();
    public final ArrayList pendingChanges = new ArrayList();
    public final ArrayList additionsList = new ArrayList();
    public final ArrayList movesList = new ArrayList();
    public final ArrayList changesList = new ArrayList();
    public final ArrayList addAnimations = new ArrayList();
    public final ArrayList moveAnimations = new ArrayList();
    public final ArrayList removeAnimations = new ArrayList();
    public final ArrayList changeAnimations = new ArrayList();
    public final ArrayList finished = new ArrayList();

    /**
     * finished is left out of this check, so holders waiting for release do not by themselves keep
     * the animator running.
     */
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty() || !pendingChanges.isEmpty()
                || !additionsList.isEmpty() || !movesList.isEmpty() || !changesList.isEmpty() || !addAnimations.isEmpty()
                || !moveAnimations.isEmpty() || !removeAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /** A holder's animation ended. */
    public void finishHolder(ItemHolder holder) {
        finished.add(holder);
    }

    /** Once nothing runs, the finished holders are released. */
    public void checkDone() {
        // For example, with one move still pending, isRunning is true and finished is kept.
        if (!isRunning()) finished.clear();
    }
}
