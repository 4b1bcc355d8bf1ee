package unnamed;

/** Fragment host callback base; FragmentHostCallback is the one the activity uses. */
public class ComponentHost {
}
