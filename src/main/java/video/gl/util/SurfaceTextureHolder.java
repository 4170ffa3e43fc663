/*
 * Owns one GL texture name and the SurfaceTexture built on it: create generates the texture and
 * wraps it, updateTexture latches the newest image into it, and release frees both.
 */
package video.gl.util;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

public class SurfaceTextureHolder {
    public int[] textureIds;
    public SurfaceTexture surfaceTexture;

    public SurfaceTextureHolder() {
        this.textureIds = new int[1];
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getTextureId() {
        return this.textureIds[0];
    }

    public void create() {
        GLES20.glGenTextures(1, this.textureIds, 0);
        surfaceTexture = new SurfaceTexture(this.textureIds[0]);
    }

    public void release() {
        // Without a prior create, release does nothing.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, this.textureIds, 0);
            this.textureIds[0] = 0;
        }
    }

    public void updateTexture() {
        this.surfaceTexture.updateTexImage();
    }
}
