/*
 * Holds three arbitrary objects; equality and hashing are element by element, so two triples with
 * equal members, nulls included, compare equal and hash alike.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/** Triple: three values compared by value. */
public class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Triple)) return false;
        Triple t = (Triple) other;
        // Objects.equals treats two nulls as equal, so (null, 1, null) equals another (null, 1,
        // null).
        return Objects.equals(first, t.first) && Objects.equals(second, t.second) && Objects.equals(third, t.third);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second, third);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ", " + third + ')';
    }
}
