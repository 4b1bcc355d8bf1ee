/*
 * One insertion-ordered map reachable under two names, so a write through either is visible
 * through both.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** View-model creation extras; map and entries are the same map. */
public class ExtrasMap {
    public final Map map = new LinkedHashMap();
    public final Map entries = map;
}
