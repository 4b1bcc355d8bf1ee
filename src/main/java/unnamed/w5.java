package unnamed;

import java.io.Serializable;
import java.util.Objects;

/** Triple: three values compared by value. Triplet extends it. */
public class w5 implements Serializable {
    public final Object a;
    public final Object b;
    public final Object c;

    public w5(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof w5)) return false;
        w5 t = (w5) other;
        return Objects.equals(a, t.a) && Objects.equals(b, t.b) && Objects.equals(c, t.c);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + c + ')';
    }
}
