/*
 * Holds the EGL handles and read-back channel sizes of one render test. Code elsewhere fills the
 * public fields, and release() tears them down in the same order as EglInputSurface.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/** EGL state of one window-surface render test; release() tears it down. */
public final class EglProbe {
    public String error;
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public boolean configFound;
    public boolean swapped;
    public int redBits;
    public int greenBits;
    public int blueBits;
    public int alphaBits;

    public void release() {
        // The handles start out null, so release() on a probe that was never set up returns here.
        if (display == null || display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinding before destroying lets the surface and context go immediately rather than when
        // they stop being current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
        if (context != null && context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(display, context);
        }
        EGL14.eglTerminate(display);
    }
}
