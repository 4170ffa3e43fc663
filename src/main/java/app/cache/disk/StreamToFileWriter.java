/*
 * A Glide DiskCache.Writer that copies a supplied InputStream into the file Glide hands it, using
 * a 64 KiB byte array borrowed from Glide's ArrayPool and returned afterwards. The input stream is
 * never closed here, and the boolean result tells Glide whether the copy finished.
 */
package app.cache.disk;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * inputstream 转换成 文件存储
 */

public class StreamToFileWriter implements DiskCache.Writer {

    private static final String TAG = "StreamWriter";

    public final InputStream inputStream;
    public final ArrayPool bytePool;

    public StreamToFileWriter(ArrayPool bytePool, InputStream inputStream) {
        this.bytePool = bytePool;
        this.inputStream = inputStream;
    }

    @Override
    public boolean write(@NonNull File file) {
        boolean success = false;
        OutputStream outputStream = null;
        byte[] buffer = bytePool.get(64 * 1024, byte[].class);
        try {
            outputStream = new FileOutputStream(file);
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // Closing inside try means a close error counts as failure, so success is set only
            // after close returns.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
            }
        } finally {
            if (outputStream != null) {
                try {
                    // Does nothing more after the close in try; it matters on the error path,
                    // where the stream is still open.
                    outputStream.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            // Runs in finally, so the array goes back to the pool on both success and failure.
            bytePool.put(buffer);
        }
        return success;
    }
}
