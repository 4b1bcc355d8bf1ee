package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;

/** Base class holding keyed values and an ordered item set, with an
 *  overridable reset hook. */
public abstract class ResettableState {

    public final HashMap keyedValues = new HashMap();
    /**
     * Keeps items in insertion order and drops duplicates.
     */
    public final LinkedHashSet orderedItems = new LinkedHashSet();

    /**
     * Does nothing by default; subclasses override it.
     */
    public void reset() {}
}
