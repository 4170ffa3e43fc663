/*
 * Holds the EGL state for one render thread. Call init once, then setSurface for each target, then
 * draw and swapBuffers. release tears everything down. setSurface can switch between a window
 * surface and a pbuffer with one context, because the single config chosen in init allows both
 * kinds.
 */
package video.gl.util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import androidx.annotation.Nullable;

/**
 * An EGL display and GLES 2 context, current on the calling thread with one surface: a window
 * surface (the screen or an encoder's input) or, without one, an offscreen pbuffer.
 */
public class EglCore {
    // EGL_RECORDABLE_ANDROID: lets the surface feed a video encoder.
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLConfig config;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public void init() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        Preconditions.checkState(display != EGL14.EGL_NO_DISPLAY, "unable to get EGL14 display");
        int[] version = new int[2];
        // eglInitialize writes the EGL major version into version[0] and the minor version into
        // version[1].
        Preconditions.checkState(EGL14.eglInitialize(display, version, 0, version, 1),
                "unable to initialize EGL14");
        // RGBA 8888 with both the window and pbuffer bits, so the same config serves both branches
        // of setSurface.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is taken.
        Preconditions.checkState(EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0)
                && count[0] > 0, "unable to find an EGL config");
        config = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        Preconditions.checkState(context != EGL14.EGL_NO_CONTEXT, "unable to create EGL context");
    }

    /**
     * Replaces the current surface and makes the context current on the new one.
     */
    public void setSurface(int width, int height, @Nullable Surface surface) {
        // The old surface is unbound and destroyed first, so only one surface exists at a time.
        releaseSurface();
        if (surface != null) {
            int[] attributes = {EGL14.EGL_NONE};
            eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, attributes, 0);
        } else {
            // A window surface takes its size from the Surface. Width and height are used only for
            // the pbuffer.
            int[] attributes = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
            eglSurface = EGL14.eglCreatePbufferSurface(display, config, attributes, 0);
        }
        // On failure checkState throws, and the context is left with no current surface.
        Preconditions.checkState(eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE,
                "unable to create EGL surface");
        Preconditions.checkState(EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context),
                "eglMakeCurrent failed");
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, eglSurface);
    }

    public final void releaseSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            // The context is made non-current before the surface is destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public void release() {
        // A core that was never initialized or was already released returns here, so a second call
        // does nothing.
        if (display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        releaseSurface();
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
    }
}
