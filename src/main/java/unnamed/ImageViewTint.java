/*
 * Static pass-throughs for the ImageView image-tint getters and setters, each forwarding its
 * arguments unchanged to the platform method of the same name.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public abstract class ImageViewTint {
    public static void setImageTintList(ImageView imageView, ColorStateList colorStateList) {
        imageView.setImageTintList(colorStateList);
    }
    public static void setImageTintMode(ImageView imageView, PorterDuff.Mode mode) {
        imageView.setImageTintMode(mode);
    }
    public static ColorStateList getImageTintList(ImageView imageView) {
        return imageView.getImageTintList();
    }
    public static PorterDuff.Mode getImageTintMode(ImageView imageView) {
        return imageView.getImageTintMode();
    }
}
