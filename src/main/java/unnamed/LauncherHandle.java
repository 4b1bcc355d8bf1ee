/*
 * Immutable record of the ActivityResultRegistry, the registered key and an int kind, all fixed at
 * construction and read through public fields.
 */
package unnamed;

/** What ActivityResultRegistry.register returns: the registry and the key it registered. */
public final class LauncherHandle {
    public final ActivityResultRegistry registry;
    public final int kind;
    public final String key;

    public LauncherHandle(ActivityResultRegistry registry, int kind, String key) {
        this.registry = registry;
        this.kind = kind;
        this.key = key;
    }
}
