/*
 * Raw HashMap for pending font requests, created with a chosen initial capacity.
 */
package unnamed;

import java.util.HashMap;

/** Pending font requests: each key maps to the list of consumers waiting for it. */
public final class RequestMap extends HashMap {
    public RequestMap(int capacity) {
        super(capacity);
    }
}
