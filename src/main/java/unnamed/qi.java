package unnamed;

/** Lifecycle owner marker: the type every lifecycle observer callback receives. */
public interface qi {
}
