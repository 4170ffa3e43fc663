/*
 * Base for GL programs that draw in pixel coordinates. It caches an orthographic projection and an
 * alpha and uploads them as uniforms, skipping the upload when a setter gets an unchanged value.
 * onInitialize looks up both uniforms and forces identity projection and alpha 1. Both setters
 * require isReady.
 */
package app.gl.canvas;

import static android.opengl.GLES20.*;
import static video.gl.util.Preconditions.checkState;

import android.opengl.Matrix;

import video.gl.util.GlProgram;

public abstract class ViewportProgram extends GlProgram {

    public int width;
    public int height;

    public float[] matrix;
    public int projectMatrixLocation;
    public int alphaLocation;
    public float alpha;

    public ViewportProgram(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        checkState(isReady(), "program is not ready.");
        if (alpha != this.alpha) {
            applyAlpha(alpha);
        }
    }

    public final void applyAlpha(float alpha) {
        this.alpha = alpha;

        glUseProgram(getProgramId());
        glUniform1f(alphaLocation, this.alpha);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setViewportSize(int width, int height) {
        checkState(isReady(), "program is not ready.");
        if (width != this.width || height != this.height) {
            applyViewport(width, height);
        }
    }

    public final void applyViewport(int width, int height) {
        this.width = width;
        this.height = height;
        // A zero-sized viewport falls back to the identity projection.
        if (width == 0 || height == 0) {
            Matrix.setIdentityM(matrix, 0);
        } else {
            // The y axis is flipped: pixel (0,0) maps to clip (-1,1) and (width,height) to (1,-1);
            // x = 540 in a width of 1080 maps to 0.
            Matrix.orthoM(matrix, 0, 0, width, height, 0, 1, -1);
        }
        // glUniform writes to the current program, so this one must be made current first.
        glUseProgram(getProgramId());
        glUniformMatrix4fv(projectMatrixLocation, 1, false, matrix, 0);
    }

    @Override
    public void onInitialize() {
        matrix = new float[16];
        projectMatrixLocation = glGetUniformLocation(getProgramId(), "uProjectMatrix");
        alphaLocation = glGetUniformLocation(getProgramId(), "uAlpha");
        // The apply methods skip the equality checks, so the uniforms are set even though the
        // fields already hold 0.
        applyViewport(0, 0);
        applyAlpha(1.0f);
    }
}
