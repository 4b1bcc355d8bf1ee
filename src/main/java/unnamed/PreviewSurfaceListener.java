/*
 * Passes a TextureView's surface events for one pane on to the activity.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.alrevo.camerabench.MainActivity;

/**
 * A pane's surface: once available it runs the pending retry, a size change re-applies the
 * transform, and the first frame marks the pane framed so its placeholder hides.
 */
public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final Runnable retry;
    public final MainActivity activity;
    public final LensPane pane;

    public PreviewSurfaceListener(Runnable retry, MainActivity activity, LensPane pane) {
        this.retry = retry;
        this.activity = activity;
        this.pane = pane;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // retry is optional; when it is null, nothing is waiting for the surface.
        if (retry != null) {
            retry.run();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        activity.applyPreviewTransform(pane);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true tells the TextureView to release the SurfaceTexture itself once this
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // add returns true only when the key was absent, so placeholders refresh on the first
        // frame alone and not on every frame, until the key is removed again.
        if (activity.framedPaneKeys.add(pane.key)) {
            activity.updatePlaceholders();
        }
    }
}
