/*
 * Wraps a TypedArray for a styleable array and resolves colour state lists through Colors first,
 * falling back to the TypedArray. Each obtain must be paired with recycle once reading is done.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** AppCompat's TintTypedArray: styled attributes, with colour state lists read through Colors. */
public final class TintTypedArray {
    public final Context context;
    public final Object typedArray;

    public TintTypedArray(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    public static TintTypedArray obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        // defStyleRes is 0, so only the theme attribute supplies defaults.
        return new TintTypedArray(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0));
    }

    public ColorStateList getColorStateList(int index) {
        TypedArray array = (TypedArray) typedArray;
        // A literal colour has no resource id and gives 0, so the TypedArray reads it directly.
        int id = array.getResourceId(index, 0);
        ColorStateList list = id != 0 ? Colors.colorStateList(context, id) : null;
        // The TypedArray is also used when Colors returns null for a resource id.
        return list != null ? list : array.getColorStateList(index);
    }

    public void recycle() {
        ((TypedArray) typedArray).recycle();
    }
}
