package unnamed;

public final class sh {
    private sh() {
    }

    /** A lateinit property read before it was set. */
    public static void d0(String name) {
        DeviceCapabilityUtils.throwUninitializedProperty(name);
    }
}
