/*
 * Keeps the host BaseActivity in a final field, set once at construction.
 */
package unnamed;

/** Links the fragments to their host activity. */
public class FragmentHostCallback extends ComponentHost {
    public final BaseActivity activity;

    public FragmentHostCallback(BaseActivity activity) {
        this.activity = activity;
    }
}
