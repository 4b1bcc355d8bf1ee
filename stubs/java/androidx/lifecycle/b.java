// Stands in for androidx.lifecycle.LiveData (minified name b): c active observer count, d set
// while the count is being settled; c(wrapper) dispatches to a wrapper that became active.
package androidx.lifecycle;

import unnamed.ObserverWrapper2;

public class b {
    public int c;
    public boolean d;

    public void c(ObserverWrapper2 wrapper) {
        wrapper.onActive();
    }
}
