/*
 * Holds a view's bounds and its translation, scale, rotation and alpha, and lazily builds a 4x4
 * matrix from view-local to parent coordinates. Each setter that changes geometry, and changed
 * bounds, set matrixDirty. getMatrix rebuilds the matrix only when that flag is set, then copies
 * it out for GLCanvas.subGLCanvas. Alpha never enters the matrix. The clip and offset methods have
 * no effect.
 */
package app.gl.canvas;

import android.graphics.Rect;
import android.opengl.Matrix;

import androidx.annotation.FloatRange;

public class GLView {

    public @FloatRange(from = 0, to = 1) float alpha = 1;

    public Rect bounds;
    public boolean matrixDirty;
    public float[] matrix;
    public float translationX;
    public float translationY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotation;

    public GLView() {
        bounds = new Rect();
        matrix = new float[16];
        // Starts dirty so the first getMatrix builds the matrix.
        matrixDirty = true;
    }

    public boolean getClipToBounds() {
        return false;
    }

    public void setClipToBounds(boolean clipToBounds) {
        // Not implemented.
    }

    public void setLeftTopRightBottom(int left, int top, int right, int bottom) {
        // Only a real change marks the matrix dirty, so repeated identical layouts skip the
        // rebuild.
        if (bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom) {
            bounds.set(left, top, right, bottom);
            matrixDirty = true;
        }
    }

    public void offsetLeftAndRight(int offset) {
        // Not implemented.
    }

    public void offsetTopAndBottom(int offset) {
        // Not implemented.
    }

    public void getMatrix(float[] matrix) {
        if (matrixDirty) {
            updateMatrix();
            matrixDirty = false;
        }
        System.arraycopy(this.matrix, 0, matrix, 0, 16);
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getHeight() {
        return bounds.height();
    }

    public int getWidth() {
        return bounds.width();
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setAlpha(float alpha) {
        // Alpha is not part of the matrix, so no dirty flag is set.
        if (this.alpha != alpha) {
            this.alpha = alpha;
        }
    }

    public void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            matrixDirty = true;
        }
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            this.scaleX = scaleX;
            matrixDirty = true;
        }
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            this.scaleY = scaleY;
            matrixDirty = true;
        }
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            this.translationX = translationX;
            matrixDirty = true;
        }
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            this.translationY = translationY;
            matrixDirty = true;
        }
    }

    // Rotation and scale are applied around the center of the bounds.
    public final void updateMatrix() {
        // Integer division rounds the pivot down: a width of 101 gives cx 50.
        int cx = bounds.width() / 2;
        int cy = bounds.height() / 2;
        Matrix.setIdentityM(matrix, 0);
        // Each call post-multiplies, so a point is moved to the pivot, scaled, rotated, moved
        // back, and then shifted by translation and bounds origin. For bounds (10,20,110,120) and
        // scale 2, the point (0,0) becomes (-50,-50), then (-100,-100), then (-50,-50), then
        // (-40,-30).
        Matrix.translateM(matrix, 0, bounds.left, bounds.top, 0);
        Matrix.translateM(matrix, 0, translationX, translationY, 0);
        Matrix.translateM(matrix, 0, cx, cy, 0);
        // Angle in degrees about the z axis.
        Matrix.rotateM(matrix, 0, rotation, 0, 0, 1);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1);
        Matrix.translateM(matrix, 0, -cx, -cy, 0);
    }
}
