/*
 * Immutable pair of a launcher's ActivityResultCallback and its ResultContract, set once in the
 * constructor.
 */
package unnamed;

/** A registered launcher's callback and contract. */
public final class LauncherEntry {
    public final ActivityResultCallback mCallback;
    public final ResultContract mContract;

    public LauncherEntry(ActivityResultCallback callback, ResultContract contract) {
        this.mCallback = callback;
        this.mContract = contract;
    }
}
