package unnamed;

/** A lifecycle event as the registry's d() takes it. */
public interface LifecycleSignal {
}
