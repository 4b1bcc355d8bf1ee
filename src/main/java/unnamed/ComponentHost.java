package unnamed;

/** Fragment host callback base; qe is the one the activity uses. */
public class ComponentHost {
}
