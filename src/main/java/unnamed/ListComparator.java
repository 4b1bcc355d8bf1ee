/*
 * Compares two lists and tells whether they count as equal.
 */
package unnamed;

import java.util.ArrayList;

public interface ListComparator {
    boolean areListsEqual(ArrayList arrayList, ArrayList arrayList2);
}
