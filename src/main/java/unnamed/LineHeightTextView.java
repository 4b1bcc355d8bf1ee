/*
 * TextView that applies a line height taken from a text appearance style when that appearance is
 * set. This happens only if the theme attribute textAppearanceLineHeightEnabled is true, and it
 * defaults to true when the attribute is absent. resolveFirstDimension tries the given attribute
 * indices in order and returns the first non-negative pixel size, following theme references. It
 * returns -1 if none of them resolves.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.alrevo.camerabench.R;

public final class LineHeightTextView extends TextViewBase {
    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public static int resolveFirstDimension(Context context, TypedArray typedArray, int... iArr) {
        int dimensionPixelSize = -1;
        // The loop stops at the first value of 0 or more. With indices 2 then 4, index 4 is read
        // only when index 2 is missing or resolves negative.
        for (int i = 0; i < iArr.length && dimensionPixelSize < 0; i++) {
            int i2 = iArr[i];
            TypedValue typedValue = new TypedValue();
            // A theme reference is resolved against the current theme.
            if (typedArray.getValue(i2, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                // The referenced theme attribute is read with -1 as the fallback, so an unresolved
                // reference lets the loop try the next index.
                dimensionPixelSize = typedArrayObtainStyledAttributes.getDimensionPixelSize(0, -1);
                typedArrayObtainStyledAttributes.recycle();
            } else {
                dimensionPixelSize = typedArray.getDimensionPixelSize(i2, -1);
            }
        }
        return dimensionPixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (LensProbeCompat.getThemeBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(i, AttributeSetDefaults.lineHeightAttrs);
            // Indices 2 and 4 of lineHeightAttrs are tried in that order, so index 2 wins when
            // both are set.
            int dimensionPixelSize = resolveFirstDimension(getContext(), typedArrayObtainStyledAttributes, 2, 4);
            typedArrayObtainStyledAttributes.recycle();
            // A result of -1 leaves the view's current line height unchanged.
            if (dimensionPixelSize >= 0) {
                setLineHeight(dimensionPixelSize);
            }
        }
    }
}
