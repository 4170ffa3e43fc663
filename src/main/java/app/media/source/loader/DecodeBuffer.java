/*
 * A mutable carrier for one compressed sample or one stream marker, passed from extractor to queue
 * to reader and reused between reads. periodFlag tells a sample (FLAG_NORMAL) from the markers for
 * a track's start with its format, the step before the end, and the end of a source.
 */
package app.media.source.loader;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public class DecodeBuffer {
    public static final int FLAG_NORMAL = 0;
    public static final int FLAG_BEGINNING = 1;
    public static final int FLAG_ENDING = 2;
    public static final int FLAG_END_OF_SOURCE = 3;

    @Nullable
    public ByteBuffer buffer;
    public int offset;
    public int size;
    public int periodFlag;
    public int flags;
    public long presentationTimeUs;
    public boolean shouldRender;
    public MediaFormat mediaFormat;

    public DecodeBuffer(@Nullable ByteBuffer buffer) {
        this.buffer = buffer;
        periodFlag = FLAG_NORMAL;
        flags = 0;
    }

    public DecodeBuffer() {
        this(null);
    }

    /**
     * Clears every field except the ByteBuffer, so one allocation serves many samples.
     */
    public void reset() {
        mediaFormat = null;
        size = 0;
        offset = 0;
        flags = 0;
        periodFlag = FLAG_NORMAL;
        shouldRender = false;
        presentationTimeUs = 0;
    }

    @Override
    public String toString() {
        return "DecodeBuffer{" +
                "buffer=" + buffer +
                ", offset=" + offset +
                ", size=" + size +
                ", periodFlag=" + periodFlag +
                ", flags=" + flags +
                ", presentationTimeUs=" + presentationTimeUs +
                ", shouldRender=" + shouldRender +
                ", mediaFormat=" + mediaFormat +
                '}';
    }
}
