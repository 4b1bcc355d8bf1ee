/*
 * Turns an Iterator into a Sequence, and drains a Sequence into a List sized by how many elements
 * it yields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FetchUtils extends BaseUtils {
    public static Sequence asSequence(Iterator iterator) {
        LineReader LineReader = new LineReader(1, iterator);
        return new SingleUseSequence(LineReader);
    }

    /**
     * Consumes the sequence's iterator. For example, zero elements give the shared
     * EmptyList.INSTANCE, one element "a" gives a singleton list, and "a","b","c" gives a new
     * ArrayList of three.
     */
    public static List toList(Sequence Sequence) {
        Iterator iterator = Sequence.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object s = iterator.next();
        if (!iterator.hasNext()) {
            return DeviceCapabilityUtils.singletonListOf(s);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(s);
        do {
            arrayList.add(iterator.next());
        } while (iterator.hasNext());
        return (List) arrayList;
    }

}
