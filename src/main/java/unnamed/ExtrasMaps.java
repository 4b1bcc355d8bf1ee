/*
 * A single ExtrasMap, created empty and shared by every reader of EMPTY.
 */
package unnamed;

public final class ExtrasMaps {
    public static final ExtrasMap EMPTY = new ExtrasMap();

    private ExtrasMaps() {
    }
}
