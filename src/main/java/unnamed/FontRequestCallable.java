/*
 * Callable that loads a font through FontLoader.loadFont, using the stored family name, context,
 * request and style. Kind 0 returns the result directly and lets exceptions propagate; any other
 * kind catches every Throwable and returns a FontResult built with -3 instead.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class FontRequestCallable implements Callable {
    /**
     * Selects the error handling in call: 0 lets exceptions propagate, while any other value turns
     * failures into a result.
     */
    public final int kind;
    public final Context mContext;
    public final FontRequestSpec mRequest;
    public final int mStyle;
    public final String mSystemFontFamilyName;

    public FontRequestCallable(String systemFontFamilyName, Context context, FontRequestSpec request, int style, int kind) {
        this.kind = kind;
        this.mSystemFontFamilyName = systemFontFamilyName;
        this.mContext = context;
        this.mRequest = request;
        this.mStyle = style;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        FontResult fontResult;
        switch (this.kind) {
            case 0:
                return FontLoader.loadFont(this.mSystemFontFamilyName, this.mContext, this.mRequest, this.mStyle);
            default:
                try {
                    fontResult = FontLoader.loadFont(this.mSystemFontFamilyName, this.mContext, this.mRequest, this.mStyle);
                } catch (Throwable unused) {
                    fontResult = new FontResult(-3);
                }
                return fontResult;
        }
    }
}
