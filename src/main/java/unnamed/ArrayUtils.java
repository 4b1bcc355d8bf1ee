/*
 * Static array helpers for containment tests, list views and copies, safe indexing and string
 * joins.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Kotlin's array helpers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) return true;
        }
        return false;
    }

    public static List asList(Object[] values) {
        // The list is backed by the array, so writes show through and its size is fixed.
        return Arrays.asList(values);
    }

    /** toList: a copy. */
    public static List toList(Object[] values) {
        return new ArrayList(Arrays.asList(values));
    }

    /** The array's element at index, or null when index is outside it. */
    public static Object getOrNull(int index, Object[] values) {
        // For example, an index of -1 or values.length returns null instead of throwing.
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public static String joinToString(int[] values, String separator, Transformer transform) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(separator);
            // For example, [1, 2, 3] joined with ", " and no transform gives "1, 2, 3".
            sb.append(transform == null ? String.valueOf(values[i]) : String.valueOf(transform.transform(values[i])));
        }
        return sb.toString();
    }

    /** contentDeepToString into sb; seen holds the arrays being printed. */
    public static void joinTo(Object[] values, StringBuilder sb, List seen) {
        // Appends the bracketed nested form, such as [a, [b]].
        sb.append(Arrays.deepToString(values));
    }
}
