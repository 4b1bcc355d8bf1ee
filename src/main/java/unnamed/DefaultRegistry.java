/*
 * A KeyedRegistry subtype exposed as one shared static instance.
 */
package unnamed;

public final class DefaultRegistry extends KeyedRegistry {
    public static final DefaultRegistry INSTANCE = new DefaultRegistry();
}
