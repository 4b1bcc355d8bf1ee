package unnamed;

/** An activity hosting fragments, reached through its fragments field. */
public abstract class HostActivity extends BaseActivity {
}
