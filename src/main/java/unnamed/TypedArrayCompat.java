/*
 * Static pass-through to TypedArray.getType for the attribute at index.
 */
package unnamed;

import android.content.res.TypedArray;

public abstract class TypedArrayCompat {
    public static int getType(TypedArray array, int index) {
        return array.getType(index);
    }
}
