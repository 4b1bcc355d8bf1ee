package unnamed;

import android.view.WindowInsets;

/** A WindowInsetsImpl over platform insets; the sides come from g10.insetsOf. */
public class WindowInsetsWrapper extends WindowInsetsImpl {
    public final WindowInsets platformInsets;

    public WindowInsetsWrapper(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public Insets getInsets(int mask) {
        oh i = g10.insetsOf(platformInsets, mask);
        return InsetsValue.of(i.a, i.b, i.c, i.d);
    }
}
