/*
 * Applies a style transfer to bitmaps through native code. Each instance holds a native backend
 * handle, models are loaded into it from raw bytes, and applyStyle runs the native transfer on a
 * pixel buffer. close releases the backend, so it should come after the last call.
 */
package com.seltatia.ai;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class PIEProcessor {
    private final long backend;

    static {
        // The shared C++ runtime is loaded before the pie library.
        System.loadLibrary("c++_shared");
        System.loadLibrary("pie");
    }

    public PIEProcessor() {
        backend = createBackend();
    }

    public PIEModel createModel(byte[] modelData, boolean flag) {
        return new PIEModel(createModelId(modelData, flag));
    }

    public void close() {
        this.release(backend);
    }

    public Bitmap applyStyle(Bitmap source, PIEModel model) {
        // The buffer must be direct so the native side can reach its memory, e.g. 100x50 ARGB_8888
        // pixels take 400 row bytes × 50 = 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(source.getRowBytes() * source.getHeight());
        source.copyPixelsToBuffer(buffer);
        // The copy advances the position, so it is reset before the native call.
        buffer.position(0);
        this.styleTransfer(buffer, source.getWidth(), source.getHeight(), model.modelId, this.backend);
        // The position is reset again so the copy back reads from the first byte.
        buffer.position(0);
        Bitmap result;
        (result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888)).copyPixelsFromBuffer(buffer);
        return result;
    }

    private native long createBackend();

    private native long createModelId(byte[] modelData, boolean flag);

    private native void styleTransfer(ByteBuffer buffer, int width, int height, long modelId, long backend);

    private native void release(long backend);
}
