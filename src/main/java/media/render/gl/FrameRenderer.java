/*
 * Draws one texture as a full-window quad whose size follows the scale mode. The setters store the
 * input and output sizes, the scale mode and the texture id in fields. onDraw rebuilds the quad
 * from those fields on every call, so any setter takes effect on the next draw. onInitialize must
 * run before onDraw: it looks up the shader locations and fills the texture coordinates.
 */
package media.render.gl;

import android.opengl.GLES20;

import com.torvetec.module.story.core.media.render.ScaleMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import video.gl.util.GlProgram;

/**
 * Draws a 2D texture (a framebuffer's color texture) onto the current window, scaled from the
 * input size into the output size by the scale mode.
 */
public class FrameRenderer extends GlProgram {

    /**
     * Attribute and uniform locations, looked up by name in onInitialize from the shader sources
     * below.
     */
    public int positionLoc;
    public int texCoordLoc;
    public int textureLoc;
    public int textureId;
    public int inputWidth, inputHeight;
    public int outputWidth, outputHeight;
    /**
     * FIT_XY, like any mode other than FIT_CENTER and CENTER_CROP, leaves both half extents at 1,
     * so the texture stretches over the whole output.
     */
    public ScaleMode scaleMode = ScaleMode.FIT_XY;
    /**
     * Eight floats make four 2D vertices; the buffer is direct and in native order so
     * glVertexAttribPointer can read it.
     */
    public FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(8 * Float.BYTES)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    public FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(8 * Float.BYTES)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    public FrameRenderer() {
        super("attribute vec2 aPosition;\n"
                        + "attribute vec2 aTexCoord;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "void main() {\n"
                        + "    gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                        + "    vTexCoord = aTexCoord;\n"
                        + "}\n",
                "precision mediump float;\n"
                        + "uniform sampler2D uTexture;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "void main() {\n"
                        + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                        + "}\n");
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    public void setInputTexture(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public void onInitialize() {
        int programId = getProgramId();
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
        textureLoc = GLES20.glGetUniformLocation(programId, "uTexture");
        // Texture corners in the same order as the vertices in updateVertices: bottom left (0,0),
        // top left (0,1), bottom right (1,0), top right (1,1), which is the order
        // GL_TRIANGLE_STRIP needs.
        texCoordBuffer.put(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f}).rewind();
    }

    /**
     * The quad's half extents in clip space: FIT_CENTER shrinks one axis to keep the input's
     * aspect ratio inside the output, CENTER_CROP grows one axis past it, other modes stretch.
     */
    public final void updateVertices() {
        float sx = 1f, sy = 1f;
        // If any size is 0 or unset, the quad stays full size and the texture stretches.
        if (inputWidth > 0 && inputHeight > 0 && outputWidth > 0 && outputHeight > 0
                && (scaleMode == ScaleMode.FIT_CENTER || scaleMode == ScaleMode.CENTER_CROP)) {
            float inputRatio = (float) inputWidth / inputHeight;
            float outputRatio = (float) outputWidth / outputHeight;
            boolean wider = inputRatio > outputRatio;
            // Example: input 1920x1080 (ratio 1.78) into output 1080x1920 (ratio 0.56) is wider.
            // FIT_CENTER gives sy = 0.56 / 1.78 = 0.32, a letterboxed strip. CENTER_CROP gives sx
            // = 1.78 / 0.56 = 3.16, so the quad runs past both sides and they are cut off.
            if (wider == (scaleMode == ScaleMode.FIT_CENTER)) {
                sy = outputRatio / inputRatio;
            } else {
                sx = inputRatio / outputRatio;
            }
        }
        vertexBuffer.clear();
        vertexBuffer.put(new float[]{-sx, -sy, -sx, sy, sx, -sy, sx, sy}).rewind();
    }

    @Override
    public void onDraw() {
        updateVertices();
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // 0 matches GL_TEXTURE0, the unit the texture is bound to above.
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The texture and the attribute arrays are unbound again after drawing, so later GL calls
        // do not pick them up.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }

    @Override
    public void onRelease() {
        GLES20.glDeleteProgram(getProgramId());
    }
}
