package unnamed;

/**
 * Single-method callback that receives an ActionModeMenu result.
 */
public interface ResultListener {
    void onResult(ActionModeMenu result);
}
