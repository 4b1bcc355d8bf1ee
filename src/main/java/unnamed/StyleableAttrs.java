/*
 * Index 1 repeats android src, so indexes 0 and 1 read the same attribute.
 */
package unnamed;

/** Styleable attribute arrays: IMAGE_VIEW is src, srcCompat (here src), tint, tintMode. */
public final class StyleableAttrs {
    public static final int[] IMAGE_VIEW = {android.R.attr.src, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};

    private StyleableAttrs() {
    }
}
