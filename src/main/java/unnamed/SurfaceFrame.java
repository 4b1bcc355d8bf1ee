/*
 * Holds the activity, the SurfaceView and the Surface of an on-screen test target. readCenterRgb
 * copies the view's contents into a bitmap, with the callback on a short-lived thread. The caller
 * blocks until the copy reports or two seconds pass.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The test SurfaceView in the activity's window and its Surface, with a readback of what reached the screen. */
public final class SurfaceFrame {
    public final Activity activity;
    public final SurfaceView view;
    public final Surface surface;

    public SurfaceFrame(Activity activity, SurfaceView view, Surface surface) {
        this.activity = activity;
        this.view = view;
        this.surface = surface;
    }

    /** The centre pixel as 0xRRGGBB through PixelCopy (API 24), or null when the copy fails. */
    public Integer readCenterRgb() {
        // Sizes are floored at 1, so a view that is not yet laid out still yields a valid 1x1
        // bitmap whose centre is 0,0.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The copy callback runs on this thread, so the caller can block on the latch without
        // waiting on its own looper.
        HandlerThread thread = new HandlerThread("PixelCopy");
        thread.start();
        try {
            CountDownLatch done = new CountDownLatch(1);
            // Holds -1 until the callback stores PixelCopy's result code.
            AtomicInteger result = new AtomicInteger(-1);
            PixelCopy.request(view, bitmap, code -> {
                result.set(code);
                done.countDown();
            }, new Handler(thread.getLooper()));
            // A timeout or any code other than SUCCESS returns null.
            if (!done.await(2L, TimeUnit.SECONDS) || result.get() != PixelCopy.SUCCESS) {
                return null;
            }
            // The mask drops alpha, so opaque red 0xFFFF0000 becomes 0xFF0000.
            return bitmap.getPixel(w / 2, h / 2) & 0xFFFFFF;
        } catch (Throwable t) {
            return null;
        } finally {
            // The bitmap is recycled on every path, after its pixel has been read into an int.
            thread.quitSafely();
            bitmap.recycle();
        }
    }
}
