/*
 * Mutable, serializable boolean box whose toString yields "true" or "false".
 */
package unnamed;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {
    public boolean value;

    public BooleanHolder() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    public BooleanHolder(int i) {
    }
}
