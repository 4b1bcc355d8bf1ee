/*
 * A general two-value tuple with value equality, a matching hash and a readable form.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/** Pair: two values compared by value. */
public class CapabilityPair implements Serializable {
    public final Object first;
    public final Object second;

    public CapabilityPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof check lets a subclass instance equal a plain pair with the same values.
        if (!(other instanceof CapabilityPair)) return false;
        CapabilityPair p = (CapabilityPair) other;
        // Objects.equals treats two nulls as equal, so null members are allowed.
        return Objects.equals(first, p.first) && Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() {
        // Equal pairs always hash alike, as equals requires; (null, null) hashes to 0.
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ')';
    }
}
