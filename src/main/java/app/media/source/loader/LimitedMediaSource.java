/*
 * Wraps a MediaSource and cuts it off at maxTimeUs. It stops asking the inner source to load once
 * the loaded duration passes the limit. It reports a window of exactly maxTimeUs to its listener,
 * whatever the inner source reported. Its readers drop samples past the limit and replace the rest
 * of the stream with ENDING and END_OF_SOURCE markers.
 */
package app.media.source.loader;

import java.util.ArrayDeque;
import java.util.Deque;

public class LimitedMediaSource implements MediaSource, MediaSource.SourceListener {
    private final long maxTimeUs;
    private SourceListener listener;
    private MediaSource source;

    public LimitedMediaSource(MediaSource source, long maxTimeUs) {
        this.maxTimeUs = maxTimeUs;
        this.source = source;
    }

    @Override
    public long getDurationUs() {
        long duration = source.getDurationUs();
        // Returns -1 once the loaded duration passes maxTimeUs, and continueLoading treats -1 as
        // the signal to stop.
        return duration > maxTimeUs ? -1 : duration;
    }

    @Override
    public void onSourceInfoRefreshed(MediaSource source, TimeSource timeline) {
        // The inner timeline is ignored, so parents see maxTimeUs even when the inner source is
        // shorter.
        listener.onSourceInfoRefreshed(this, new FixedTimeline(maxTimeUs));
    }

    @Override
    public boolean continueLoading() {
        long duration = getDurationUs();

        if (duration != -1 && duration <= maxTimeUs)
            return source.continueLoading();
        else
            return false;
    }

    @Override
    public SampleReader createVideoReader() {
        return new LimitedSampleReader(source.createVideoReader());
    }

    @Override
    public void prepare(SourceListener listener) {
        this.listener = listener;
        source.prepare(this);
    }

    @Override
    public SampleReader createAudioReader() {
        return new LimitedSampleReader(source.createAudioReader());
    }

    @Override
    public void seekTo(long timeUs, boolean immediate) {
        source.seekTo(timeUs, immediate);
    }

    @Override
    public void release() {
        source.release();
    }

    /**
     * Passes samples through until one lies past maxTimeUs or the inner reader ends; that read
     * returns false. Later reads deliver ENDING, then END_OF_SOURCE, one per read, and then false.
     */
    public class LimitedSampleReader implements SampleReader {
        private SampleReader reader;
        private boolean endReached;
        private Deque<Integer> pendingFlags;

        public LimitedSampleReader(SampleReader reader) {
            this.reader = reader;
            pendingFlags = new ArrayDeque<>();
            pendingFlags.add(DecodeBuffer.FLAG_ENDING);
            pendingFlags.add(DecodeBuffer.FLAG_END_OF_SOURCE);
        }

        @Override
        public boolean read(DecodeBuffer buffer) {
            if (!endReached) {
                boolean hasData;
                hasData = reader.read(buffer);

                if (hasData && (buffer.presentationTimeUs > maxTimeUs || buffer.periodFlag == DecodeBuffer.FLAG_END_OF_SOURCE)) {
                    endReached = true;
                    hasData = false;
                }

                // An ENDING already passed through from the inner stream is removed from the
                // queue, so it is not delivered twice.
                if (hasData && buffer.periodFlag == DecodeBuffer.FLAG_ENDING)
                    pendingFlags.remove(DecodeBuffer.FLAG_ENDING);

                return hasData;
            } else {
                // After the limit, emit the remaining end markers one per read.
                Integer flag = pendingFlags.poll();
                boolean hasData = flag != null;
                if (hasData)
                    buffer.periodFlag = flag;
                return hasData;
            }
        }
    }
}
