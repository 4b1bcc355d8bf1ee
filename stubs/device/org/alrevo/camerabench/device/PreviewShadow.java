// Stands in for TextureView's hardware layer, which Robolectric never creates: once an attached TextureView is laid
// out it gets its SurfaceTexture (onSurfaceTextureAvailable), and each camera frame on it calls onSurfaceTextureUpdated.
package org.alrevo.camerabench.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers;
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
        st.setOnFrameAvailableListener(t -> {
            TextureView.SurfaceTextureListener l = r.getListener();
            if (l != null && r.getSurface() == t) l.onSurfaceTextureUpdated(t);
            view.invalidate();
        }, new Handler(Looper.getMainLooper()));
        TextureView.SurfaceTextureListener l = r.getListener();
        if (l != null) l.onSurfaceTextureAvailable(st, w, h);
    }

    /** Under @GraphicsMode(NATIVE) a Surface keeps no SurfaceTexture: this remembers which one each was made from. */
    @Implements(android.view.Surface.class)
    public static class NativeSurface extends ShadowNativeSurface {
        static final Map<Long, WeakReference<SurfaceTexture>> TEXTURES = new ConcurrentHashMap<>();

        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture st) {
            long ptr = ShadowNativeSurface.nativeCreateFromSurfaceTexture(st);
            TEXTURES.put(ptr, new WeakReference<>(st));
            return ptr;
        }

        static SurfaceTexture textureOf(android.view.Surface s) {
            WeakReference<SurfaceTexture> r = TEXTURES.get((Long) ReflectionHelpers.getField(s, "mNativeObject"));
            return r != null ? r.get() : null;
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int w, int h, int oldw, int oldh);

        @Accessor("mSurface")
        SurfaceTexture getSurface();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture st);

        @Accessor("mListener")
        TextureView.SurfaceTextureListener getListener();
    }
}
