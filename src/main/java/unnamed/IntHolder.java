/*
 * Wraps one mutable int field that callers share, read and write; toString prints the current
 * number, which starts at 0.
 */
package unnamed;

import java.io.Serializable;

/** A mutable int (Ref.IntRef) shared with callbacks. */
public final class IntHolder implements Serializable {
    public int value;

    public IntHolder() {
    }

    /** The argument is ignored, and value starts at 0. */
    public IntHolder(int i) {
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
