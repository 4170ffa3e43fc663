/*
 * Wraps a SurfaceTextureHolder's SurfaceTexture in a Surface so that producers can draw into it.
 * It also gives the GL side the texture id and the transform matrix for each frame it reads.
 */
package com.torvetec.module.story.core.utils;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import video.gl.util.SurfaceTextureHolder;

public class GLSurface extends Surface {
    public SurfaceTextureHolder source;

    public GLSurface(SurfaceTextureHolder source) {
        super(source.getSurfaceTexture());
        this.source = source;
    }

    /**
     * mtx must hold at least 16 floats, because SurfaceTexture writes a 4x4 texture-coordinate
     * matrix into it.
     */
    public void getTransformMatrix(float[] mtx) {
        SurfaceTexture surface = this.source.getSurfaceTexture();
        surface.getTransformMatrix(mtx);
    }

    // Returns the texture id after latching the newest frame into it.
    public int readFrame() {
        int texId = this.source.getTextureId();
        this.source.updateTexture();
        return texId;
    }

    @Override
    public void release() {
        super.release();
    }
}
