/*
 * Drawing context that keeps an alpha and a combined matrix, base times transform, and draws
 * bitmaps through a shared BitmapProgram. Released canvases go onto a static singly linked free
 * list guarded by POOL_LOCK. release pushes this canvas onto that list. obtain pops a canvas or
 * builds a new one, then copies this canvas's program, size, alpha and matrices into it.
 * subGLCanvas uses obtain to derive a child whose base is the parent's combined matrix times the
 * view's matrix.
 */
package app.gl.canvas;

import static video.gl.util.Preconditions.checkNotNull;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import androidx.annotation.FloatRange;

public class GLCanvas {

    public static final Object POOL_LOCK = new Object();
    // Head of the linked list of released canvases available for reuse.
    public static GLCanvas pool;

    public GLCanvas next;

    /**
     * Local changes made by concatMatrix; baseMatrix is inherited from the parent, and
     * combinedMatrix must be refreshed with updateCombined whenever either changes.
     */
    public float[] transform;

    public float[] baseMatrix;
    public float[] combinedMatrix;
    public @FloatRange(from = 0, to = 1) float alpha;

    public int width;
    public int height;

    /**
     * Scratch space, so concatMatrix and subGLCanvas allocate nothing per call.
     */
    public float[] tmpMatrix;

    public BitmapProgram program;

    public GLCanvas(int width, int height, BitmapProgram program) {
        transform = new float[16];
        baseMatrix = new float[16];
        combinedMatrix = new float[16];
        tmpMatrix = new float[16];
        this.program = program;
        // reset zeroes width and height, so it must run before setSize.
        reset();
        setSize(width, height);
    }

    public final void updateCombined() {
        // With column vectors, a point goes through transform first and then baseMatrix.
        Matrix.multiplyMM(combinedMatrix, 0, baseMatrix, 0, transform, 0);
    }

    public final GLCanvas obtain() {
        GLCanvas canvas;
        synchronized (POOL_LOCK) {
            if (pool == null) {
                canvas = new GLCanvas(width, height, program);
            } else {
                canvas = pool;
                pool = pool.next;
                canvas.program = program;
                canvas.setSize(width, height);
            }
        }
        canvas.alpha = alpha;
        // These copies run outside the lock because the popped canvas is no longer reachable from
        // the pool.
        System.arraycopy(transform, 0, canvas.transform, 0, 16);
        System.arraycopy(baseMatrix, 0, canvas.baseMatrix, 0, 16);
        System.arraycopy(combinedMatrix, 0, canvas.combinedMatrix, 0, 16);
        canvas.next = null;
        return canvas;
    }

    public final void reset() {
        Matrix.setIdentityM(transform, 0);
        Matrix.setIdentityM(baseMatrix, 0);
        Matrix.setIdentityM(combinedMatrix, 0);
        alpha = 1;
        width = 0;
        height = 0;
    }

    public void concatMatrix(float[] matrix) {
        System.arraycopy(transform, 0, tmpMatrix, 0, 16);
        // The new matrix is left-multiplied, so it applies to points after the existing transform.
        Matrix.multiplyMM(transform, 0, matrix, 0, tmpMatrix, 0);
        updateCombined();
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void drawBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {
        checkNotNull(program);
        program.setAlpha(alpha);
        program.setBitmap(bitmap, left, top, right, bottom);
        program.setRenderBound(left, top, right, bottom, combinedMatrix);
        program.render();
    }

    public void drawBitmap(Bitmap bitmap) {
        drawBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void multiplyAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // The factor only scales the current value down: 0.5 applied twice gives 0.25.
        this.alpha *= alpha;
    }

    public void release() {
        // After release, program is null, so drawBitmap fails its null check until obtain assigns
        // a program again.
        reset();
        program = null;
        next = null;
        synchronized (POOL_LOCK) {
            if (pool != null) {
                // Pushes this canvas onto the head of the list; on an empty pool, next stays null.
                next = pool;
            }
            pool = this;
        }
    }

    public void releasePool() {
        synchronized (POOL_LOCK) {
            // Dropping the head leaves every pooled canvas unreachable from the pool.
            pool = null;
        }
    }

    public GLCanvas subGLCanvas(GLView view) {
        GLCanvas canvas = obtain();
        view.getMatrix(tmpMatrix);
        // The child's base maps view-local coordinates through the view matrix and then through
        // everything the parent applies.
        Matrix.multiplyMM(canvas.baseMatrix, 0, combinedMatrix, 0, tmpMatrix, 0);
        // The copied parent transform is already in the base, so the child starts from identity.
        Matrix.setIdentityM(canvas.transform, 0);
        canvas.updateCombined();
        canvas.setSize(view.getWidth(), view.getHeight());
        return canvas;
    }
}
