/*
 * Integer ARGB arithmetic for swapping a colour's alpha and for painting one colour over another.
 */
package unnamed;

import android.graphics.Color;

/** ColorUtils: alpha replacement and source-over compositing of ARGB colours. */
public final class ColorMath {
    private ColorMath() {
    }

    /**
     * Only the low 8 bits of alpha are meant to be used: RGB is kept and the top byte is replaced.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** foreground drawn over background. */
    public static int blend(int foreground, int background) {
        int fa = Color.alpha(foreground), ba = Color.alpha(background);
        // The result alpha is 255 minus the product of both transparencies. Example: fa = 128 over
        // ba = 255 gives a = 255, because an opaque background stays opaque.
        int a = 0xff - (0xff - ba) * (0xff - fa) / 0xff;
        return Color.argb(a, channel(Color.red(foreground), fa, Color.red(background), ba, a),
                channel(Color.green(foreground), fa, Color.green(background), ba, a),
                channel(Color.blue(foreground), fa, Color.blue(background), ba, a));
    }

    private static int channel(int fc, int fa, int bc, int ba, int a) {
        // Each channel is weighted by its alpha and divided by the result alpha, and a = 0 returns
        // 0 to avoid dividing by zero. Example: fc = 255, fa = 128 over bc = 0, ba = 255, a = 255
        // gives 255·255·128 / (255·255) = 128.
        return a == 0 ? 0 : (0xff * fc * fa + bc * ba * (0xff - fa)) / (a * 0xff);
    }
}
