package unnamed;

/** Lifecycle owner of a dialog fragment's view; f() creates its registry c. */
public final class pf implements LifecycleOwner {
    public androidx.lifecycle.a c;

    public final void f() {
        if (c == null) {
            c = new androidx.lifecycle.a(this);
        }
    }

    @Override
    public final androidx.lifecycle.a getLifecycle() {
        f();
        return c;
    }
}
