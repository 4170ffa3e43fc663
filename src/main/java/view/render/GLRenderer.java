/*
 * Drives a node tree rendered into a GL canvas. Nodes call the GLContentListener methods, which
 * either draw at once or post one coalesced message to a Handler on the looper of the constructing
 * thread. drawFrame measures and lays out the root at the window size when a layout is pending,
 * then draws the tree between the host's prepare and onCreate calls. setGLFrame must come first,
 * because it creates the root and the layout params that windowSizeChange and drawFrame rely on.
 */
package view.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View.MeasureSpec;

import app.gl.canvas.BitmapProgram;
import app.gl.canvas.GLCanvas;
import video.gl.util.Renderer;

public class GLRenderer implements Handler.Callback, GLContentListener {
    public BitmapProgram program;

    public GLCanvas canvas;
    public Renderer host;
    /**
     * Set by requestLayoutGLContent and cleared after the next measure and layout in drawFrame.
     */
    public boolean layoutPending;
    public FrameLayoutNode rootFrame;
    public Handler handler;

    public FrameLayoutNode.LayoutParams rootLayoutParams;

    public GLRenderer(Renderer host) {
        this.host = host;
        this.handler = new Handler(Looper.myLooper(), this);
    }

    public final FrameLayoutNode createRootFrame() {
        FrameLayoutNode rootFrame = new FrameLayoutNode();
        this.rootLayoutParams = new FrameLayoutNode.LayoutParams(0, 0);
        return rootFrame;
    }

    public final void drawFrame() {
        if (this.rootFrame == null) {
            return;
        }

        if (this.layoutPending) {
            // The root is measured EXACTLY at the window size and laid out at the origin.
            this.rootFrame.measure(MeasureSpec.makeMeasureSpec(this.rootLayoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.rootLayoutParams.height, MeasureSpec.EXACTLY));
            this.rootFrame.layout(0, 0, this.rootLayoutParams.width, this.rootLayoutParams.height);
            this.layoutPending = false;
        }

        this.host.prepare();
        this.rootFrame.draw(this.canvas);
        this.host.onCreate();
    }

    public final void flushDraw() {
        // Drops any queued draw message so a draw that has just run is not repeated.
        this.handler.removeMessages(0);
        this.drawFrame();
    }

    public boolean handleMessage(Message m) {
        // Only message 0, the deferred draw, does any work, and every message returns false.
        switch(m.what) {
            case 0:
                this.flushDraw();
            default:
                return false;
        }
    }

    public void invalidateGLContent(boolean flush) {
        if (!flush) {
            // At most one draw message is queued, so many invalidations before it runs lead to a
            // single draw.
            if (!this.handler.hasMessages(0)) {
                this.handler.obtainMessage(0).sendToTarget();
            }
        } else {
            this.flushDraw();
        }

    }

    public void requestLayoutGLContent(boolean flush) {
        // Set first so that the draw triggered here also measures and lays out.
        this.layoutPending = true;
        if (!flush) {
            if (!this.handler.hasMessages(0)) {
                this.handler.obtainMessage(0).sendToTarget();
            }
        } else {
            this.flushDraw();
        }

    }

    public void setGLFrame(ViewNode frame, int width, int height) {
        if (this.rootFrame == null) {
            this.rootFrame = this.createRootFrame();
            // The root gets this renderer as its listener before any frame is added, so addFrame
            // passes the listener on to the new subtree.
            this.rootFrame.setGlContext(this);
        }

        // Previous content is detached, so the root holds at most one frame.
        this.rootFrame.removeAllFrame();
        if (frame != null) {
            this.rootFrame.addFrame(frame);
        }

        this.windowSizeChange(width, height, false);
    }

    public void windowSizeChange(int width, int height, boolean flush) {
        if (this.rootFrame != null) {
            // The old program and canvas are closed and rebuilt for the new size before a layout
            // and draw are requested.
            this.host.onDestroy();
            this.host.onSizeChanged(width, height);
            this.rootLayoutParams.width = width;
            this.rootLayoutParams.height = height;
            this.rootFrame.setLayoutParams(this.rootLayoutParams);
            if (this.program != null) {
                this.program.close();
            }

            if (this.canvas != null) {
                this.canvas.release();
            }

            this.program = new BitmapProgram();
            this.program.initProgram();
            this.program.setViewportSize(width, height);
            this.canvas = new GLCanvas(width, height, this.program);
            this.requestLayoutGLContent(flush);
        }
    }

    public void invalidateGLContent(long time, boolean discardCache) {
        if (this.rootFrame != null) {
            // Every node in the tree gets the same time before the redraw, and discardCache is
            // passed on as the flush flag.
            this.rootFrame.applySnapshot(time);
            this.invalidateGLContent(discardCache);
        }
    }
}
