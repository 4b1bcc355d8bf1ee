/*
 * A bare holder whose single list is created with the object and never replaced.
 */
package unnamed;

import java.util.ArrayList;

/** PoolingContainer's per-view listener list (kept as a view tag). */
public final class PoolingListenerHolder {
    public final ArrayList listeners = new ArrayList();
}
