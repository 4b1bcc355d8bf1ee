/*
 * Adds a 256 by 256 test SurfaceView to the activity's content frame and signals when its Surface
 * exists. run must execute on the UI thread, and it publishes the view through viewRef before
 * attaching it. surfaceCreated later stores the Surface in surfaceRef and counts down the latch,
 * so a waiter that sees the latch open can read both references.
 */
package unnamed;

import android.app.Activity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** Adds a small test SurfaceView over the activity's content (UI thread) and publishes its Surface once created. */
public final class SurfaceViewAttacher implements Runnable, SurfaceHolder.Callback {
    public final Activity activity;
    public final AtomicReference viewRef;
    public final AtomicReference surfaceRef;
    public final CountDownLatch latch;
    public final int kind;

    public SurfaceViewAttacher(Activity activity, AtomicReference viewRef, AtomicReference surfaceRef, CountDownLatch latch, int kind) {
        this.activity = activity;
        this.viewRef = viewRef;
        this.surfaceRef = surfaceRef;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void run() {
        SurfaceView view = new SurfaceView(activity);
        // The callback is registered before the view is attached, so the first surfaceCreated
        // cannot be missed.
        view.getHolder().addCallback(this);
        viewRef.set(view);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // 256 is in pixels, not dp, so the view's physical size varies with screen density.
        content.addView(view, new FrameLayout.LayoutParams(256, 256));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        surfaceRef.set(surface);
        // The count-down comes after surfaceRef is set, so a waiter that passes the latch always
        // finds the Surface.
        latch.countDown();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
