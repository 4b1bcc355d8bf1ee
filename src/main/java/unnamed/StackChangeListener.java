/*
 * Callback pair for reporting and querying an action mode menu's state.
 */
package unnamed;

public interface StackChangeListener {

    void notifyChanged(ActionModeMenu actionMode, boolean newState);
    boolean isPending(ActionModeMenu actionMode);

}
