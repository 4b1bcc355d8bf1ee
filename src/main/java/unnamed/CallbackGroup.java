/*
 * Holds an owner, an attached flag, a current session and a listener list; the constructor starts
 * it detached, with an empty list and state left null.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackGroup {
    public GroupState state;
    public boolean attached;
    public SessionCallback currentSession;
    public final CopyOnWriteArrayList listeners;
    public final GroupOwner manager;

    public CallbackGroup(GroupOwner owner) {
        this.manager = owner;
        this.attached = false;
        this.listeners = new CopyOnWriteArrayList();
    }
}
