package unnamed;

/** Another name of w5 (Triple). */
public final class Triplet extends w5 {
    public Triplet(Object a, Object b, Object c) {
        super(a, b, c);
    }
}
