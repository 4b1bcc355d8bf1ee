package unnamed;

/**
 * Observer of ActionMenu state changes that can also report a pending state.
 */
public interface StackChangeListener {

    void notifyChanged(ActionMenu actionMode, boolean newState);
    boolean isPending(ActionMenu actionMode);

}
