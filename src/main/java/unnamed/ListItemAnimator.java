package unnamed;

/** Another name of BatchAnimator (the animator a RecyclerView runs). */
public class ListItemAnimator extends RowAnimator {
}
