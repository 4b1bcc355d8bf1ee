package unnamed;

/** FragmentActivity layer; BaseActivity holds the fragment manager. */
public abstract class w2 extends androidx.activity.a {
}
