package unnamed;

/** Links the fragments to their host activity r. */
public class qe extends ComponentHost {
    public final BaseActivity r;

    public qe(BaseActivity r) {
        this.r = r;
    }
}
