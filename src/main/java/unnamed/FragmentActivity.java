package unnamed;

/** FragmentActivity layer; BaseActivity holds the fragment manager. */
public abstract class FragmentActivity extends androidx.activity.ComponentActivity {
}
