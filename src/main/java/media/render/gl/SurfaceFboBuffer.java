/*
 * Composites two offscreen framebuffers onto an Android Surface through its own EGL context.
 * Enabling creates the EGL surface, a FrameRenderer scaled FIT_CENTER to the output size, alpha
 * blending and two FboBuffer children; each child needs its own onSizeChanged before it can be
 * prepared and drawn into. A child's prepare binds and clears its framebuffer, and the parent's
 * onCreate then draws the front texture and then the back texture onto the default framebuffer and
 * swaps. Disabling tears everything down so a later enable starts fresh.
 */
package media.render.gl;

import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.torvetec.module.story.core.media.render.ScaleMode;

import video.gl.util.EglCore;
import video.gl.util.FramebufferHelper;
import video.gl.util.Preconditions;
import video.gl.util.Renderer;

public class SurfaceFboBuffer extends StatefulBuffer {

    /**
     * Offscreen target owned by a SurfaceFboBuffer: one texture-backed framebuffer whose size is
     * fixed when onSizeChanged creates it; destroyed is permanent, while enabled is cleared by
     * every onDestroy.
     */
    public static class FboBuffer implements Renderer {

        public SurfaceFboBuffer owner;

        public int[] textureIds;

        public int[] framebufferIds;

        public int width;

        public int height;

        public boolean enabled;

        public boolean destroyed;

        public FboBuffer(SurfaceFboBuffer owner) {
            this.owner = owner;
            textureIds = new int[1];
            framebufferIds = new int[1];
        }

        @Override
        public void onCreate() {
            if (!enabled) {
                Log.w("GLFBOBuffer", "swap: the buffer is not in enable state.");
                return;
            }
            // Rebinds the default framebuffer so later drawing leaves this offscreen target, then
            // reports to the owner, which logs a warning when it is disabled.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            SurfaceFboBuffer.forwardSwap(owner, this);
        }

        @Override
        public void onDestroy() {
            enabled = false;
            // An id of 0 means no framebuffer was created, since 0 names the default framebuffer.
            if (framebufferIds[0] != 0) {
                FramebufferHelper.deleteFramebufferTextures(framebufferIds, textureIds, 0);
            }
        }

        @Override
        public void prepare() {
            if (!enabled) {
                Log.w("GLFBOBuffer", "prepare: the buffer is not in enable state.");
                return;
            }
            // The viewport matches the framebuffer size so drawing covers the whole texture, and
            // the clear wipes the previous frame.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        @Override
        public void onSizeChanged(int width, int height) {
            // After destroy() the buffer cannot be recreated; a plain onDestroy still allows it.
            if (destroyed) {
                Log.w("GLFBOBuffer", "enable: this buffer is disabled forever, cannot be enabled again.");
                return;
            }
            FramebufferHelper.createFramebufferTextures(width, height, framebufferIds, textureIds, 1);
            FramebufferHelper.bindFramebufferTexture(framebufferIds[0], textureIds[0]);
            this.width = width;
            this.height = height;
            enabled = true;
        }

        public void destroy() {
            destroyed = true;
            onDestroy();
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getTexture() {
            return textureIds[0];
        }
    }

    public FrameRenderer renderer;

    public EglCore eglCore;

    public FboBuffer backBuffer;

    public FboBuffer frontBuffer;

    @Nullable
    public Surface surface;

    public int width;

    public int height;

    public SurfaceFboBuffer(@Nullable Surface surface) {
        this.surface = surface;
    }

    public static void forwardSwap(SurfaceFboBuffer buffer, FboBuffer owner) {
        buffer.notifyChildrenSwap(owner);
    }

    @Override
    public void onCreate() {
        Preconditions.checkState(isEnabled());
        // Draws to the window surface at its full current size.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        renderer.setInputSize(frontBuffer.getWidth(), frontBuffer.getHeight());
        renderer.setInputTexture(frontBuffer.getTexture());
        renderer.render();
        // Back is drawn second, so the blend puts it over front: a back pixel with alpha 0.25
        // gives 0.25 of back plus 0.75 of front.
        renderer.setInputSize(backBuffer.getWidth(), backBuffer.getHeight());
        renderer.setInputTexture(backBuffer.getTexture());
        renderer.render();
        eglCore.swapBuffers();
    }

    @Override
    public void onEnable(int width, int height) {
        eglCore = new EglCore();
        eglCore.init();
        eglCore.setSurface(width, height, surface);
        this.width = width;
        this.height = height;
        renderer = new FrameRenderer();
        renderer.initProgram();
        renderer.setScaleMode(ScaleMode.FIT_CENTER);
        renderer.setOutputSize(width, height);
        // Blending is set once per context, and both render passes in onCreate rely on it.
        enableBlend();
        // The children are created unsized and stay unusable until each gets onSizeChanged.
        createFbos();
    }

    public void resizeSurface(Surface surface, int width, int height) {
        // While disabled only the surface is kept, for the next onEnable; framebuffer sizes stay
        // unchanged.
        this.surface = surface;
        if (!isEnabled()) return;
        // When enabled, the EGL surface and the renderer output follow the new size, which
        // onCreate then uses for its viewport.
        eglCore.setSurface(width, height, surface);
        renderer.setOutputSize(width, height);
        this.width = width;
        this.height = height;
    }


    public final void createFbos() {
        frontBuffer = new FboBuffer(this);
        backBuffer = new FboBuffer(this);
    }

    public final void disableBlend() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public final void enableBlend() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public Renderer getFront() {
        // Available only while enabled, since the children are created on each enable and nulled
        // on disable.
        Preconditions.checkState(isEnabled());
        return frontBuffer;
    }

    public Renderer getBack() {
        Preconditions.checkState(isEnabled());
        return backBuffer;
    }

    public final void notifyChildrenSwap(FboBuffer sender) {
        if (!isEnabled()) {
            Log.w("GLTwoFBOBuffer", "notifyChildrenSwap: buffer is in disable state.");
        }
    }

    @Override
    public void prepare() {
        Preconditions.checkState(isEnabled());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onDisable() {
        disableBlend();
        renderer.close();
        frontBuffer.destroy();
        // GL objects are freed while the EGL context still exists; the context is released last.
        backBuffer.destroy();
        eglCore.release();
        renderer = null;
        frontBuffer = null;
        backBuffer = null;
        // Nulling the references makes the next onEnable build new ones.
        eglCore = null;
    }
}
