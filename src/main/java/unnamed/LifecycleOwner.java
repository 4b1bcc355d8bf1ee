package unnamed;

public interface LifecycleOwner extends qi {
    androidx.lifecycle.a getLifecycle();
}
