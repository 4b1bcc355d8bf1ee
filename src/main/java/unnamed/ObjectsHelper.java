/*
 * Null-tolerant equality: two nulls are equal, one null is unequal, and otherwise a.equals(b)
 * decides.
 */
package unnamed;

import java.util.Objects;

public abstract class ObjectsHelper {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
