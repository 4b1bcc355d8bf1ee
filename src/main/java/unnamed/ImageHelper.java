/*
 * Sets up and reapplies tinting for an ImageView. loadFromAttributes reads the styled attributes,
 * loading a fallback drawable and setting the tint list and mode on the view.
 * applySupportImageTint later pushes a tint onto the current drawable. The Object fields are
 * shared by two setups: the ImageView constructor stores the view in mView, while initShapeCache
 * stores a shape model in mView and arrays in mImageTint and mShapeCache. The tint methods cast
 * these fields to ImageView and TintInfo, so they expect the ImageView setup.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class ImageHelper {
    public int mLevel;

    /**
     * Before tinting, the drawable is passed to DrawableUtils.mutateDrawable. A null drawable does
     * nothing.
     */
    public void applySupportImageTint() {
        boolean isApi21 = true;
        ImageView imageview = (ImageView) mView;
        Drawable drawable = imageview.getDrawable();
        if (drawable != null) {
            DrawableUtils.mutateDrawable(drawable);
        }
        if (drawable != null) {
            int sdk = Build.VERSION.SDK_INT;
            // This leaves isApi21 true only when SDK_INT is exactly 21. Every other level skips
            // the re-read below.
            if (sdk > 21 || sdk != 21) {
                isApi21 = false;
            }
            if (isApi21) {
                // The TintInfo in mShapeCache is created once, then cleared and refilled on each
                // call from the view's current tint list and mode.
                if ((TintInfo) mShapeCache == null) {
                    mShapeCache = new TintInfo();
                }
                TintInfo tintinfo = (TintInfo) mShapeCache;
                tintinfo.tintList = null;
                tintinfo.hasTintList = false;
                tintinfo.tintMode = null;
                tintinfo.hasTintMode = false;
                ColorStateList colorstatelist = ImageViewTint.getImageTintList(imageview);
                if (colorstatelist != null) {
                    tintinfo.hasTintList = true;
                    tintinfo.tintList = colorstatelist;
                }
                PorterDuff.Mode mode = ImageViewTint.getImageTintMode(imageview);
                if (mode != null) {
                    tintinfo.hasTintMode = true;
                    tintinfo.tintMode = mode;
                }
                // If either value is set it is applied and the method returns, so mImageTint is
                // not consulted.
                if (tintinfo.hasTintList || tintinfo.hasTintMode) {
                    DrawableTinter.applyTint(drawable, tintinfo, imageview.getDrawableState());
                    return;
                }
            }
            // This is the path on levels other than 21, or on 21 when the view has no tint. It
            // applies mImageTint only if one has been set.
            if ((TintInfo) mImageTint != null) {
                DrawableTinter.applyTint(drawable, (TintInfo) mImageTint, imageview.getDrawableState());
            }
        }
    }
    /**
     * Builds a shape model with four default corner treatments, zero-size corners and four edges.
     * It replaces mView with that model and puts a 10-slot array in each of the other two fields.
     */
    public void initShapeCache() {
        ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel();
        shapeAppearanceModel.topLeftCorner = new CornerTreatment();
        shapeAppearanceModel.topRightCorner = new CornerTreatment();
        shapeAppearanceModel.bottomRightCorner = new CornerTreatment();
        shapeAppearanceModel.bottomLeftCorner = new CornerTreatment();
        shapeAppearanceModel.topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        shapeAppearanceModel.topRightCornerSize = new AbsoluteCornerSize(0.0f);
        shapeAppearanceModel.bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        shapeAppearanceModel.bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        shapeAppearanceModel.topEdge = new CameraReport(0);
        shapeAppearanceModel.rightEdge = new CameraReport(0);
        shapeAppearanceModel.bottomEdge = new CameraReport(0);
        shapeAppearanceModel.leftEdge = new CameraReport(0);
        mView = shapeAppearanceModel;
        mImageTint = new int[10][];
        mShapeCache = new ShapeAppearanceModel[10];
    }

    public Object mView;

    public Object mImageTint;
    public Object mShapeCache;


    public ImageHelper(ImageView imageview) {
        mLevel = 0;
        mView = imageview;
    }


    /**
     * Reads attribute indices 1 (fallback drawable resource), 2 (tint list) and 3 (tint mode) from
     * StyleableAttrs.IMAGE_VIEW. The parameter i serves as the default style for obtain and
     * saveAttributeData, and is only reused for the resource id after both calls.
     */
    public void loadFromAttributes(AttributeSet attributeset, int i) {
        Object obj;
        TintTypedArray tintmanager;
        ImageView imageview;

        imageview = (ImageView) mView;
        tintmanager = TintTypedArray.obtain(imageview.getContext(), attributeset, StyleableAttrs.IMAGE_VIEW, i);

        ViewCompat.saveAttributeDataForStyleable(imageview, imageview.getContext(), StyleableAttrs.IMAGE_VIEW, attributeset, (TypedArray) tintmanager.typedArray, i);
        try {
            obj = imageview.getDrawable();
            if (obj == null) {
                // -1 marks the attribute as absent. The resource is loaded only when the view has
                // no drawable yet.
                i = ((TypedArray) tintmanager.typedArray).getResourceId(1, -1);
                if (i != -1) {
                    obj = Colors.loadDrawable(imageview.getContext(), i);
                    if (obj != null) {
                        imageview.setImageDrawable(((Drawable) (obj)));
                    }
                }
            }
            if (obj != null) {
                DrawableUtils.mutateDrawable(((Drawable) (obj)));
            }
            if (((TypedArray) tintmanager.typedArray).hasValue(2)) {
                Colors.setTintList(imageview, tintmanager.getColorStateList(2));
            }
            if (((TypedArray) tintmanager.typedArray).hasValue(3)) {
                // A raw value of -1 or an unparsed one goes to parseTintMode with null as its
                // fallback.
                ImageViewTint.setImageTintMode(imageview, DrawableUtils.parseTintMode(((TypedArray) tintmanager.typedArray).getInt(3, -1), null));
                // On level 21 only, when a tint list is also set, the drawable's state is synced
                // to the view's state and the drawable is set again.
                if (Build.VERSION.SDK_INT == 21) {
                    obj = imageview.getDrawable();
                    if (obj != null && ImageViewTint.getImageTintList(imageview) != null) {
                        if (((Drawable) (obj)).isStateful()) {
                            ((Drawable) (obj)).setState(imageview.getDrawableState());
                        }
                        imageview.setImageDrawable(((Drawable) (obj)));
                        return;
                    }
                }
            }
            return;
        } finally {
            // Runs on every exit, including the early returns and exceptions, so the typed array
            // is always recycled.
            tintmanager.recycle();
        }
    }

    public ImageHelper() {}

}
