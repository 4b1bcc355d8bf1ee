package unnamed;

public final class a7 {
    private a7() {
    }

    public static void k(String message) {
        throw new IllegalStateException(message);
    }
}
