package unnamed;

/**
 * Single-method callback that receives an ActionMode2 result.
 */
public interface ResultListener {
    void onResult(ActionMode2 result);
}
