// Stands in for TextureView's hardware layer, which Robolectric never creates: once an attached TextureView is laid
// out it gets its SurfaceTexture (onSurfaceTextureAvailable), and each camera frame on it calls onSurfaceTextureUpdated
// while the view is shown.
package org.alrevo.camerabench.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TextureView.class)
public class PreviewShadow extends ShadowTextureView {
    @RealObject TextureView view;

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        TextureViewReflector r = reflector(TextureViewReflector.class, view);
        r.onSizeChanged(w, h, oldw, oldh);
        if (r.getSurface() != null || w <= 0 || h <= 0 || !view.isAttachedToWindow()) return;
        SurfaceTexture st = new SurfaceTexture(false);
        st.setDefaultBufferSize(w, h);
        r.setSurface(st);
        listen(r, st);
        TextureView.SurfaceTextureListener l = r.getListener();
        if (l != null) l.onSurfaceTextureAvailable(st, w, h);
    }

    /** Hiding drops the frame listener; showing again re-attaches it, as TextureView does once it has a layer. */
    @Implementation
    protected void onVisibilityChanged(android.view.View changed, int visibility) {
        TextureViewReflector r = reflector(TextureViewReflector.class, view);
        r.onVisibilityChanged(changed, visibility);
        if (visibility == android.view.View.VISIBLE && r.getSurface() != null) listen(r, r.getSurface());
    }

    private void listen(TextureViewReflector r, SurfaceTexture st) {
        st.setOnFrameAvailableListener(t -> {
            TextureView.SurfaceTextureListener l = r.getListener();
            // a device reports the update when it draws the frame: never for a hidden view
            if (l != null && r.getSurface() == t && view.isShown()) l.onSurfaceTextureUpdated(t);
            view.invalidate();
        }, new Handler(Looper.getMainLooper()));
    }

    /** Under @GraphicsMode(NATIVE) a Surface keeps no SurfaceTexture: this remembers which one each was made from. */
    @Implements(android.view.Surface.class)
    public static class NativeSurface extends ShadowNativeSurface {
        @RealObject android.view.Surface surface;
        // Robolectric's native surfaces all share the pointer 0, so the texture is kept per Surface object
        SurfaceTexture texture;

        @Implementation
        protected void __constructor__(SurfaceTexture st) {
            Shadow.invokeConstructor(android.view.Surface.class, surface, ClassParameter.from(SurfaceTexture.class, st));
            texture = st;
        }

        static SurfaceTexture textureOf(android.view.Surface s) {
            return ((NativeSurface) Shadow.extract(s)).texture;
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int w, int h, int oldw, int oldh);

        @Direct
        void onVisibilityChanged(android.view.View changed, int visibility);

        @Accessor("mSurface")
        SurfaceTexture getSurface();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture st);

        @Accessor("mListener")
        TextureView.SurfaceTextureListener getListener();
    }
}
