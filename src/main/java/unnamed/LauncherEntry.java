package unnamed;

/** A registered launcher's callback and contract. */
public final class LauncherEntry {
    public final ResultCallback2 mCallback;
    public final ResultContract mContract;

    public LauncherEntry(ResultCallback2 callback, ResultContract contract) {
        this.mCallback = callback;
        this.mContract = contract;
    }
}
