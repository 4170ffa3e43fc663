/*
 * Draws a rectangular part of an Android Bitmap as a textured quad, using the projection and alpha
 * uniforms inherited from the base program. onInitialize creates one linearly filtered,
 * edge-clamped texture and two direct float buffers. setBitmap uploads pixels only when it is
 * given a different bitmap object, then converts the source rectangle to texture coordinates.
 * setRenderBound transforms the destination corners by a caller matrix into positionBuffer, and
 * onDraw draws the four corners as a triangle strip. Both buffers list the corners in the same
 * order: left-top, left-bottom, right-top, right-bottom.
 */
package app.gl.canvas;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BitmapProgram extends ViewportProgram {

    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public float[] vertices;

    /**
     * A single-element array because the GL generate and delete calls write through arrays; an id
     * of 0 makes onDraw skip drawing.
     */
    public int[] textureIds;

    /**
     * Held weakly so the program does not keep the bitmap alive; it is only compared by identity
     * to decide whether to re-upload.
     */
    public WeakReference<Bitmap> bitmapRef;
    public int bitmapWidth;
    public int bitmapHeight;

    public BitmapProgram() {
        super("attribute vec2 aPosition;\nattribute vec2 aTexCoord;\nuniform mat4 uProjectMatrix;\n\nvarying vec2 vTexCoord;\n\nvoid main() {\n    gl_Position = uProjectMatrix * vec4(aPosition, 0, 1);\n    vTexCoord = aTexCoord;\n}\n",
                "precision mediump float;\n\nuniform sampler2D uTexture;\nuniform float uAlpha;\n\nvarying vec2 vTexCoord;\n\nvoid main() {\n    vec4 color = texture2D(uTexture, vTexCoord);\n    gl_FragColor = vec4(color.rgb, uAlpha * color.a);\n}\n");
    }

    @Override
    public void onRelease() {
        glDeleteTextures(1, textureIds, 0);
        // Clearing the id makes the guard in onDraw return early after the texture is deleted.
        textureIds[0] = 0;
    }

    @Override
    public void onInitialize() {
        // The base initialization creates the projection matrix and sets identity projection and
        // alpha 1 before the texture is set up.
        super.onInitialize();
        textureIds = new int[1];
        glGenTextures(1, textureIds, 0);
        glBindTexture(GL_TEXTURE_2D, textureIds[0]);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER,GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S,GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T,GL_CLAMP_TO_EDGE);
        // Unbinding leaves texture unit state as it was, so later texture calls elsewhere cannot
        // change this texture.
        glBindTexture(GL_TEXTURE_2D, 0);

        final int programId = getProgramId();
        positionLocation = glGetAttribLocation(programId, "aPosition");
        texCoordLocation = glGetAttribLocation(programId, "aTexCoord");
        textureLocation = glGetUniformLocation(programId, "uTexture");

        // 4 bytes per float times 8 floats holds four corners of two coordinates each.
        texCoordBuffer = ByteBuffer.allocateDirect(4 * 8)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBuffer = ByteBuffer.allocateDirect(4 * 8)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Slots 0..7 receive four transformed x,y pairs, and 8..11 is a scratch input vector for
        // Matrix.multiplyMV.
        vertices = new float[12];
    }

    @Override
    public void onDraw() {
        if (getWidth() == 0 || getHeight() == 0 || textureIds[0] == 0) return;

        glEnableVertexAttribArray(positionLocation);
        glEnableVertexAttribArray(texCoordLocation);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureIds[0]);
        // The sampler reads unit 0, which matches the glActiveTexture call above.
        glUniform1i(textureLocation, 0);
        glVertexAttribPointer(
                positionLocation, 2, GL_FLOAT, false, 0, positionBuffer);
        glVertexAttribPointer(
                texCoordLocation, 2, GL_FLOAT, false, 0, texCoordBuffer);
        // Four strip vertices in the order LT, LB, RT, RB form two triangles that cover the quad.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glBindTexture(GL_TEXTURE_2D, 0);

        glDisableVertexAttribArray(positionLocation);
        glDisableVertexAttribArray(texCoordLocation);
    }

    public void setBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {
        glUseProgram(getProgramId());
        // Re-upload the texture only when a different bitmap is given.
        if (bitmapRef == null || bitmapRef.get() == null || bitmapRef.get() != bitmap) {
            glBindTexture(GL_TEXTURE_2D, textureIds[0]);
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
            glBindTexture(GL_TEXTURE_2D, 0);
            bitmapRef = new WeakReference<>(bitmap);
        }
        // The size is recorded even when no upload happens, so setBitmapBound normalizes against
        // the current bitmap.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        setBitmapBound(left, top, right, bottom);
    }

    public void setBitmapBound(float left, float top, float right, float bottom) {
        // Pixel bounds become 0..1 texture coordinates: with a 200-pixel-wide bitmap, left 50
        // gives 0.25. The bitmap must have a nonzero size.
        left = left * 1.0f / bitmapWidth;
        top = top * 1.0f / bitmapHeight;
        right = right * 1.0f / bitmapWidth;
        bottom = bottom * 1.0f / bitmapHeight;

        ((Buffer) texCoordBuffer).clear();
        // The corner order must match positionBuffer so that each texture coordinate pairs with
        // the right vertex.
        texCoordBuffer.put(left); texCoordBuffer.put(top);
        texCoordBuffer.put(left); texCoordBuffer.put(bottom);
        texCoordBuffer.put(right); texCoordBuffer.put(top);
        texCoordBuffer.put(right); texCoordBuffer.put(bottom);
        ((Buffer) texCoordBuffer).rewind();
    }

    public void setRenderBound(float left, float top, float right, float bottom, float[] matrix) {
        // vertices[8..11] is the input point; transformed corners go to vertices[0..7].
        vertices[10] = 0; vertices[11] = 1;

        vertices[8] = left; vertices[9] = top;
        // Each call writes four floats at its offset, and the next call's offset is two further
        // along. The z and w of each result are therefore overwritten, leaving packed x,y pairs.
        Matrix.multiplyMV(vertices, 0, matrix, 0, vertices, 8);

        vertices[8] = left; vertices[9] = bottom;
        Matrix.multiplyMV(vertices, 2, matrix, 0, vertices, 8);

        vertices[8] = right; vertices[9] = top;
        Matrix.multiplyMV(vertices, 4, matrix, 0, vertices, 8);

        vertices[8] = right; vertices[9] = bottom;
        Matrix.multiplyMV(vertices, 6, matrix, 0, vertices, 8);

        ((Buffer) positionBuffer).clear();
        positionBuffer.put(vertices, 0, 8);
        ((Buffer) positionBuffer).rewind();
    }
}
