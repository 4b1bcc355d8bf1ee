package unnamed;

/** Another name of BatchAnimator. */
public class RowAnimator extends BatchAnimator {
}
