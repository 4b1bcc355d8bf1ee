/*
 * Responds to a view's layout changes in one of three ways, chosen by type. Type 0 posts a
 * DelayedAction for a CarouselLayoutManager when the view's size changed, and type 1 fits a frame
 * to the largest 16:9 box inside the new bounds. Any other type tells a BottomInsetHolder to
 * update. The first two types post their work rather than run it during layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.carousel.CarouselLayoutManager;

import org.alrevo.camerabench.MainActivity;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int type;
    public final Object target;

    public LayoutChangeHandler(int type, Object target) {
        this.type   = type;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int  type   = this.type;
        Object targetRef = this.target;
        switch (type) {
            case 0:
                CarouselLayoutManager lm = (CarouselLayoutManager) targetRef;
                // Only a change in width or height triggers the post; a move that keeps the same
                // size is ignored.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
                    view.post(new DelayedAction(2, lm));
                break;
            case 1:
                View frame = (View) targetRef;
                int width = right - left;
                int height = bottom - top;
                // Bounds with zero width or height are skipped, so the frame is never sized to
                // zero.
                if (width > 0 && height > 0) {
                    // Largest 16:9 box that fits into the new bounds
                    IntHolder natW = new IntHolder(0);
                    natW.value = width;
                    IntHolder natH = new IntHolder(0);
                    // Example: bounds 1920x1000 give 1920x1080 by width, which is too tall, so the
                    // height becomes 1000 and the width (int)(1000 * 16 / 9) = 1777.
                    natH.value = (int) (width * 9.0f / 16.0f);
                    if (natH.value > height) {
                        natH.value = height;
                        natW.value = (int) (height * 16.0f / 9.0f);
                    }
                    ViewGroup.LayoutParams lp = frame.getLayoutParams();
                    // New params are posted only when they differ, so a layout at the same size
                    // does not request another layout.
                    if (lp.width != natW.value || lp.height != natH.value) {
                        frame.post(new LayoutParamsUpdater(frame, lp, natW, natH, 0));
                    }
                }
                break;
            default:
                ((BottomInsetHolder) targetRef).update();
        }
    }
}
