/*
 * Plain-Java versions of Kotlin collection helpers that work on raw Iterables. Copying helpers
 * return fresh ArrayLists or LinkedHashSets, so callers may change the result without touching the
 * source. The empty-case rules are exact: the OrNull forms return null, while first and last throw
 * NoSuchElementException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/** Kotlin's collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** joinToString; a null separator is ", ", a null transform uses toString; mask is Kotlin's default-argument mask. */
    public static String joinToString(Iterable items, String separator, Transformer transform, int mask) {
        // An empty iterable gives "". The separator goes before every element except the first, so
        // there is never a trailing separator.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object o : items) {
            if (!first) sb.append(separator == null ? ", " : separator);
            first = false;
            sb.append(transform == null ? String.valueOf(o) : String.valueOf(transform.transform(o)));
        }
        return sb.toString();
    }

    public static ArrayList toArrayList(Iterable items) {
        ArrayList out = new ArrayList();
        for (Object o : items) out.add(o);
        return out;
    }

    public static Iterable toIterable(Iterable items) {
        return items;
    }

    public static Set toSet(Iterable items) {
        // LinkedHashSet drops duplicates but keeps first-seen order, so [b, a, b] becomes [b, a].
        Set out = new LinkedHashSet();
        for (Object o : items) out.add(o);
        return out;
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList out = toArrayList(items);
        // A null comparator, as passed by sorted(), makes ArrayList.sort use natural ordering, so
        // elements must be Comparable.
        out.sort(comparator);
        return out;
    }

    public static List sorted(Iterable items) {
        return sortedWith(items, null);
    }

    /** minWithOrNull: the least element, or null when empty. */
    public static Object elementwiseMin(Iterable items, Comparator comparator) {
        // The first element is taken without comparing. After that only a strictly smaller element
        // replaces it, so among ties the earliest wins.
        Object best = null;
        boolean any = false;
        for (Object o : items) {
            if (!any || comparator.compare(o, best) < 0) best = o;
            any = true;
        }
        return best;
    }

    public static Object firstOrNull(Iterable items) {
        Iterator it = items.iterator();
        return it.hasNext() ? it.next() : null;
    }

    public static Object first(Iterable items) {
        Iterator it = items.iterator();
        // This throws on empty, unlike firstOrNull, which returns null.
        if (!it.hasNext()) throw new NoSuchElementException("Collection is empty.");
        return it.next();
    }

    public static Object lastOrNull(Iterable items) {
        Object last = null;
        // This walks the whole iterable. A null result can mean either an empty iterable or a last
        // element that is null.
        for (Object o : items) last = o;
        return last;
    }

    public static Object last(Iterable items) {
        // The emptiness check uses its own iterator, so the items are traversed twice. This is
        // fine for collections but not for one-shot iterables.
        if (!items.iterator().hasNext()) throw new NoSuchElementException("Collection is empty.");
        return lastOrNull(items);
    }

    public static Object getOrNull(List list, int index) {
        // Index -1 or list.size() gives null instead of throwing.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** drop(1): all but the first element. */
    public static List rest(Iterable items) {
        ArrayList out = toArrayList(items);
        // The first element is removed from the copy, never from the source. An empty input gives
        // an empty list.
        if (!out.isEmpty()) out.remove(0);
        return out;
    }

    public static List take(Iterable items, int n) {
        if (n < 0) throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        ArrayList out = new ArrayList();
        for (Object o : items) {
            // The size is checked before each add, so iteration stops once n items are held. With
            // n = 0 nothing is ever added.
            if (out.size() >= n) break;
            out.add(o);
        }
        return out;
    }

    public static ArrayList plus(Collection head, Iterable tail) {
        ArrayList out = new ArrayList(head);
        for (Object o : tail) out.add(o);
        return out;
    }

    public static boolean containsElement(Iterable items, Object element) {
        for (Object o : items) {
            // Comparison is null-safe: a null element matches only a null entry.
            if (o == null ? element == null : o.equals(element)) return true;
        }
        return false;
    }

    public static boolean addAll(Collection target, Iterable items) {
        boolean changed = false;
        // The result is true if at least one add changed target. Adding only duplicates to a Set
        // returns false.
        for (Object o : items) changed |= target.add(o);
        return changed;
    }

    /** collectionSizeOrDefault(10): the size of a collection, else 10. */
    public static int collectionSizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    /** mapCapacity: a HashMap capacity that holds n entries without rehashing. */
    public static int mapCapacity(int n) {
        // Negative counts come back unchanged. Small counts get one extra slot: 2 becomes 3.
        if (n < 0) return n;
        if (n < 3) return n + 1;
        // Sized so that n entries stay under the 0.75 load factor. Example: 12 / 0.75 + 1 = 17.
        // From 2^30 upward the result is capped at Integer.MAX_VALUE.
        return n < 1073741824 ? (int) (n / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static List listOf(Object[] items) {
        // An empty array always maps to the shared EmptyList.INSTANCE. Otherwise the result is a
        // read-only view over the caller's array, since Arrays.asList does not copy, so later
        // writes to the array still show through.
        return items.length == 0 ? EmptyList.INSTANCE : Collections.unmodifiableList(Arrays.asList(items));
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
