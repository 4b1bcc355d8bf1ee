/*
 * Builds an EGL display, a 10-bit recordable config, an OpenGL ES 2 context and a window surface
 * on the given Surface, all inside the constructor. Each failing step writes error and stops, so
 * later handles keep their EGL_NO_* defaults, and any thrown Throwable also ends up in error.
 * Callers read bound and error after construction. They must call release() whether or not binding
 * succeeded, because the display may already be initialized.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * A 10-bit (RGBA 1010102) recordable EGL window on an encoder's input surface, made current on
 * the calling thread. bound is true only when a config of at least 10 bits per channel bound.
 */
public final class EglInputSurface {
    /**
     * Passed to eglChooseConfig as an attribute key with value 1, asking for a config that can
     * feed a recorder surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public int redBits;
    public int greenBits;
    public int blueBits;
    public int alphaBits;
    public boolean bound;
    public String error;

    public EglInputSurface(Surface surface) {
        try {
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // The major and minor EGL versions are written into slots 0 and 1 of version.
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                error = "eglInitialize failed";
                return;
            }
            // Asks for at least 10 bits per colour channel and 2 alpha bits; EGL may return a
            // config with more, so the real sizes are read back below.
            int[] attrs = {EGL14.EGL_RED_SIZE, 10, EGL14.EGL_GREEN_SIZE, 10, EGL14.EGL_BLUE_SIZE, 10, EGL14.EGL_ALPHA_SIZE, 2,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // At most one config is requested, and a count[0] of 0 means nothing matched.
            if (!EGL14.eglChooseConfig(eglDisplay, attrs, 0, configs, 0, 1, count, 0) || count[0] == 0 || configs[0] == null) {
                error = "no 10-bit recordable EGLConfig";
                return;
            }
            // One scratch slot serves all four reads, so each value is copied out before the next
            // call overwrites it.
            int[] v = new int[1];
            EGL14.eglGetConfigAttrib(eglDisplay, configs[0], EGL14.EGL_RED_SIZE, v, 0);
            redBits = v[0];
            EGL14.eglGetConfigAttrib(eglDisplay, configs[0], EGL14.EGL_GREEN_SIZE, v, 0);
            greenBits = v[0];
            EGL14.eglGetConfigAttrib(eglDisplay, configs[0], EGL14.EGL_BLUE_SIZE, v, 0);
            blueBits = v[0];
            EGL14.eglGetConfigAttrib(eglDisplay, configs[0], EGL14.EGL_ALPHA_SIZE, v, 0);
            alphaBits = v[0];
            eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
            // An EGL_NO_SURFACE result means the window surface was refused; eglGetError supplies
            // the code shown in hex.
            if (eglSurface == null || eglSurface.equals(EGL14.EGL_NO_SURFACE)) {
                error = "eglCreateWindowSurface failed (0x" + Integer.toHexString(EGL14.eglGetError()) + ")";
            } else if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                error = "eglMakeCurrent failed";
            } else if (redBits < 10) {
                error = "config bound at only " + redBits + " bits per channel";
            } else {
                bound = true;
            }
        } catch (Throwable t) {
            // Catching Throwable means construction never throws; the message comes from
            // TenBitProbe.describeError.
            error = TenBitProbe.describeError(t);
        }
    }

    public void release() {
        // A display that was never fetched means nothing was set up, so there is nothing to tear
        // down.
        if (eglDisplay == null || eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinding first lets the surface and context be destroyed at once instead of being
        // deferred while they are current.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
        }
        if (eglContext != null && eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        // Terminating comes last, after the surface and context are gone.
        EGL14.eglTerminate(eglDisplay);
    }
}
