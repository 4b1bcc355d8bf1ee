package unnamed;

/** What y8.register returns: the registry and the key it registered. */
public final class LauncherHandle {
    public final y8 registry;
    public final int kind;
    public final String key;

    public LauncherHandle(y8 registry, int kind, String key) {
        this.registry = registry;
        this.kind = kind;
        this.key = key;
    }
}
