package media.render.gl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.Matrix;

import app.gl.canvas.BitmapProgram;
import video.gl.util.Renderer;

/**
 * Draws a decoded template video frame, and optionally a watermark bitmap over it, into a target
 * buffer. A combined frame carries color and alpha side by side (OesTextureProgram mode 1), so the
 * photos drawn in the other buffer show through it.
 */
public class WatermarkRenderer {

    public Renderer target;
    public OesTextureProgram videoProgram;
    public BitmapProgram watermarkProgram;
    public Bitmap watermark;
    public Rect watermarkBounds;
    public float[] identity = new float[16];

    public WatermarkRenderer(Renderer target) {
        this.target = target;
        Matrix.setIdentityM(identity, 0);
    }

    /**
     * Needs a current GL context. Sizes the target to width x height and places the watermark at
     * dst, in pixels from the top left.
     */
    public void setup(int width, int height, Bitmap watermark, Rect dst) {
        target.onSizeChanged(width, height);
        this.watermark = watermark;
        this.watermarkBounds = dst;
        videoProgram = new OesTextureProgram();
        videoProgram.initProgram();
        watermarkProgram = new BitmapProgram();
        watermarkProgram.initProgram();
        watermarkProgram.setViewportSize(width, height);
    }

    /**
     * @param combined true for a template frame with its alpha half, false for a plain frame.
     */
    public void renderFrame(int textureId, float[] stMatrix, boolean combined) {
        target.prepare();
        drawVideo(textureId, stMatrix, combined);
        target.onCreate();
    }

    public void renderWithWatermark(int textureId, float[] stMatrix, boolean useWatermark) {
        target.prepare();
        drawVideo(textureId, stMatrix, true);
        if (useWatermark && watermark != null) {
            watermarkProgram.setAlpha(1f);
            watermarkProgram.setBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight());
            watermarkProgram.setRenderBound(watermarkBounds.left, watermarkBounds.top,
                    watermarkBounds.right, watermarkBounds.bottom, identity);
            watermarkProgram.render();
        }
        target.onCreate();
    }

    public final void drawVideo(int textureId, float[] stMatrix, boolean combined) {
        videoProgram.setMode(combined ? 1 : 0);
        videoProgram.setTextureId(textureId);
        videoProgram.applyStMatrix(stMatrix);
        videoProgram.render();
    }

    public void release() {
        if (videoProgram != null) {
            videoProgram.close();
            videoProgram = null;
        }
        if (watermarkProgram != null) {
            watermarkProgram.close();
            watermarkProgram = null;
        }
    }
}
