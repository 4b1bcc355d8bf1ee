/*
 * An Insets subclass that only adds a static of factory, which builds a new instance on every call
 * and caches nothing.
 */
package unnamed;

/** Insets made with of(). */
public final class InsetsValue extends Insets {
    public InsetsValue(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    public static InsetsValue of(int left, int top, int right, int bottom) {
        return new InsetsValue(left, top, right, bottom);
    }
}
