package unnamed;

/**
 * Observer of ActionMenu state changes that can also report a pending state.
 */
public interface StackChangeListener {

    void notifyChanged(ActionMode2 actionMode, boolean newState);
    boolean isPending(ActionMode2 actionMode);

}
