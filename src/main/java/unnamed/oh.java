package unnamed;

/** Insets: left a, top b, right c, bottom d, in pixels. */
public final class oh {
    public static final oh NONE = new oh(0, 0, 0, 0);

    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public oh(int left, int top, int right, int bottom) {
        this.a = left;
        this.b = top;
        this.c = right;
        this.d = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof oh)) return false;
        oh i = (oh) o;
        return a == i.a && b == i.b && c == i.c && d == i.d;
    }

    @Override
    public int hashCode() {
        return ((a * 31 + b) * 31 + c) * 31 + d;
    }

    @Override
    public String toString() {
        return "Insets{left=" + a + ", top=" + b + ", right=" + c + ", bottom=" + d + '}';
    }
}
