/*
 * Holds models in a LinkedHashMap, so they iterate in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

/** View-model store: models by key. */
public final class ModelStore {
    public final LinkedHashMap map = new LinkedHashMap();
}
