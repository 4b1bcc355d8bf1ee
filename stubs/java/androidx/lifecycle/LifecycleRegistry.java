// Stands in for androidx.lifecycle.LifecycleRegistry: keeps the owner's state and
// moves every observer to it, one event at a time, replaying missed events to late observers.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.KeyType;
import unnamed.LifecycleSignal;
import unnamed.LifecycleState;
import unnamed.StateChangeObserver;
import unnamed.DefaultLifecycleObserver;
import unnamed.LifecycleOwner;

public class LifecycleRegistry {
    public final LifecycleOwner owner;
    /** state and currentState always hold the same value. */
    public LifecycleState state = LifecycleState.INITIALIZED;
    public LifecycleState currentState = LifecycleState.INITIALIZED;
    // Each observer with the state it has been moved to.
    private final LinkedHashMap<Object, LifecycleState> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** The new observer receives the events up to the current state. */
    public void addObserver(Object observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
        sync();
    }

    /** Removes the observer without sending any event. */
    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    public void handleLifecycleEvent(LifecycleSignal event) {
        handleLifecycleEvent((KeyType) event);
    }

    public void handleLifecycleEvent(KeyType event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = LifecycleState.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = LifecycleState.STARTED;
                break;
            case ON_RESUME:
                state = LifecycleState.RESUMED;
                break;
            case ON_DESTROY:
                state = LifecycleState.DESTROYED;
                break;
            default:
                throw new IllegalArgumentException("ON_ANY must not be handled");
        }
        currentState = state;
        sync();
    }

    // Observers may add or remove observers while receiving, so each pass works on a copy.
    private void sync() {
        next:
        for (Object observer : new ArrayList<>(observers.keySet())) {
            LifecycleState at;
            while ((at = observers.get(observer)) != null && at != state) {
                boolean up = at.compareTo(state) < 0;
                KeyType event;
                LifecycleState to;
                switch (at) {
                    case DESTROYED:
                        continue next;
                    case INITIALIZED:
                        event = up ? KeyType.ON_CREATE : KeyType.ON_DESTROY;
                        to = up ? LifecycleState.CREATED : LifecycleState.DESTROYED;
                        break;
                    case CREATED:
                        event = up ? KeyType.ON_START : KeyType.ON_DESTROY;
                        to = up ? LifecycleState.STARTED : LifecycleState.DESTROYED;
                        break;
                    case STARTED:
                        event = up ? KeyType.ON_RESUME : KeyType.ON_STOP;
                        to = up ? LifecycleState.RESUMED : LifecycleState.CREATED;
                        break;
                    default:
                        event = KeyType.ON_PAUSE;
                        to = LifecycleState.STARTED;
                        break;
                }
                observers.put(observer, to);
                dispatch(observer, event);
            }
        }
    }

    private void dispatch(Object observer, KeyType event) {
        if (observer instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            switch (event) {
                case ON_CREATE: o.onCreate(owner); break;
                case ON_START: o.onStart(owner); break;
                case ON_RESUME: o.onResume(owner); break;
                case ON_PAUSE: o.onPause(owner); break;
                case ON_STOP: o.onStop(owner); break;
                default: o.onDestroy(owner); break;
            }
        }
        if (observer instanceof StateChangeObserver) {
            ((StateChangeObserver) observer).onStateChanged(owner, event);
        }
    }
}
