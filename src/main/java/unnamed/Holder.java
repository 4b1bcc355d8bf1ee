/*
 * Wraps one mutable Object field that several callers read and write; toString prints its current
 * value, or "null" while nothing is set.
 */
package unnamed;

import java.io.Serializable;

/** A mutable reference (Ref.ObjectRef) shared with callbacks. */
public class Holder implements Serializable {
    public Object value;

    public Holder() {
    }

    /** The argument is ignored, and value starts null. */
    public Holder(int i) {
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
