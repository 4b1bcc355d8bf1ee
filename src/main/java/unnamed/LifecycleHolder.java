package unnamed;

public interface LifecycleHolder extends qi {
    androidx.lifecycle.a getLifecycleRegistry();
}
