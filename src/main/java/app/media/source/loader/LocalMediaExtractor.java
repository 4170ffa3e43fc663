/*
 * Reads a local media Uri with MediaExtractor on a Loader thread and fills a video and an audio
 * SampleQueue, which the readers from createVideoReader and createAudioReader drain. prepare
 * starts the load. The loader probes the tracks, writes a BEGINNING marker with each track's
 * format, and posts a LoadResult to the thread that built this object, which reports a
 * FixedTimeline of the longest track duration. Samples are then read in a loop gated by
 * statsMonitor, which continueLoading opens. Each opened track ends with ENDING and END_OF_SOURCE
 * markers.
 */
package app.media.source.loader;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import video.gl.util.ConditionVariable;
import video.gl.util.Preconditions;

public class LocalMediaExtractor implements MediaSource, Loader.LoaderCallback<LocalMediaExtractor.ExtractorLoadable>, Handler.Callback {
    private boolean loadingCancelled;
    private boolean sourceEnded;
    /**
     * Set true by handleLoadResult once track info has arrived; continueLoading requires it.
     */
    private boolean released;
    private boolean hasVideoTrack;
    private boolean hasAudioTrack;
    private Context context;
    private Uri uri;
    private Loader loader;
    private SourceListener listener;
    private Handler handler;
    private SampleQueue videoQueue;
    private SampleQueue audioQueue;
    private ConditionVariable statsMonitor;

    public LocalMediaExtractor(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        loader = new Loader();
        handler = new Handler(Looper.myLooper(), this);
        videoQueue = new SampleQueue();
        audioQueue = new SampleQueue();
        statsMonitor = new ConditionVariable();
    }

    @Override
    public long getDurationUs() {
        // Returns -1 once the whole file has been loaded. Otherwise it returns the smaller of the
        // largest queued timestamps of the present tracks. An absent track does not limit the
        // result, and negative values count as 0. Example: video 5_000_000, audio 4_800_000,
        // result 4_800_000.
        if (sourceEnded)
            return -1;
        long videoTimeUs = Long.MAX_VALUE;
        long audioTimeUs = Long.MAX_VALUE;

        if (hasVideoTrack)
            videoTimeUs = videoQueue.getLargestTimestampUs();

        if (hasAudioTrack)
            audioTimeUs = audioQueue.getLargestTimestampUs();

        audioTimeUs = audioTimeUs < 0 ? 0 : audioTimeUs;
        videoTimeUs = videoTimeUs < 0 ? 0 : videoTimeUs;

        return Math.min(audioTimeUs, videoTimeUs);
    }

    @Override
    public boolean continueLoading() {
        // Fails the check if called before handleLoadResult has set released.
        Preconditions.checkState(released);

        if (sourceEnded)
            return false;

        // Lets a load loop waiting in statsMonitor.block read on.
        statsMonitor.open();

        if (!loader.isLoading()) {
            startLoading();
        }

        return true;
    }

    @Override
    public SampleReader createVideoReader() {
        // Every call wraps the same queue, so readers created here share its entries.
        return new ExtractorSampleReader(videoQueue);
    }

    @Override
    public void prepare(SourceListener listener) {
        // A second prepare fails here while the Loader still holds a task.
        Preconditions.checkState(!loader.isLoading(), "extractor had prepared.");
        loadingCancelled = false;
        sourceEnded = false;
        released = false;
        this.listener = listener;
        statsMonitor.open();
        startLoading();
    }

    @Override
    public SampleReader createAudioReader() {
        return new ExtractorSampleReader(audioQueue);
    }

    @Override
    public void seekTo(long timeUs, boolean immediate) {
        // Only queued samples up to timeUs are discarded; the extractors are not repositioned.
        videoQueue.discardToTimestamp(timeUs, immediate);
        audioQueue.discardToTimestamp(timeUs, immediate);
    }

    @Override
    public boolean handleMessage(Message message) {
        // After release, posted load results are ignored.
        if (loadingCancelled)
            return false;

        switch (message.what) {
            case LoadResult.RESULT_LOAD_COMPLETE:
                handleLoadResult((LoadResult) message.obj);
                return true;
        }

        return false;
    }

    private void handleLoadResult(LoadResult result) {
        if (loadingCancelled)
            return;

        long durationUs = result.durationUs;
        hasVideoTrack = result.hasVideo;
        hasAudioTrack = result.hasAudio;
        released = true;
        TimeSource windows = new FixedTimeline(durationUs);
        // The window is the largest track duration found in initExtractors, or 0 if no track
        // declared one.
        listener.onSourceInfoRefreshed(this, windows);

    }

    @Override
    public void onLoadCanceled(ExtractorLoadable loadable, boolean released) {
    }

    @Override
    public void onLoadCompleted(ExtractorLoadable loadable) {
        // From here on, getDurationUs returns -1 and continueLoading returns false.
        sourceEnded = true;
    }

    @Override
    public void release() {
        // Set before the queue is cleared and the load cancelled, so a result delivered afterwards
        // is ignored.
        loadingCancelled = true;
        handler.removeCallbacksAndMessages(null);
        loader.release();
        videoQueue.clear();
        audioQueue.clear();
    }

    @Override
    public void onLoadError(ExtractorLoadable loadable, IOException ioe) {
        Log.e("LocalMediaExtractor", "onLoadError: ", ioe);
    }

    private void startLoading() {
        if (loader.isLoading()) {
            Log.w("LocalMediaExtractor", "startLoading: extractor had started.");
            return;
        }

        ExtractorLoadable loadable = new ExtractorLoadable();
        // Loader callbacks arrive on the Looper of the thread calling this.
        loader.startLoading(loadable, this, Looper.myLooper());
    }

    public final class ExtractorLoadable implements Loader.Loadable {
        @Nullable
        private MediaExtractor audioExtractor;
        @Nullable
        private MediaExtractor videoExtractor;
        private DecodeBuffer sampleBuffer;
        private long startTimeUs = -1;

        @Override
        public void cancelLoad() {

        }

        @Override
        public void load() throws InterruptedException, IOException {
            // Every sample of both tracks goes through this one 1 MiB buffer, refilled before each
            // write to a queue.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 1024);
            sampleBuffer = new DecodeBuffer(byteBuffer);
            try {
                // If probing fails, the extractors opened so far are released before the error
                // reaches the Loader.
                initExtractors();
            } catch (IOException | InterruptedException e) {
                releaseExtractors();
                throw e;
            }
            sampleBuffer.reset();
            statsMonitor.consume();

            boolean isEnded = false;

            try {
                while (!isEnded) {
                    statsMonitor.block();
                    isEnded = readSample();

                    // Once more than 1_048_576 bytes are queued across both queues, the loop
                    // consumes statsMonitor and waits for continueLoading to open it again.
                    if (videoQueue.getBytesQueued() +
                            audioQueue.getBytesQueued() > 1048576)
                        statsMonitor.consume();
                }
            } catch (InterruptedException e) {
                releaseExtractors();
                throw e;
            }

            // Only opened tracks get the ENDING and END_OF_SOURCE pair here; a missing track
            // already got a lone END_OF_SOURCE.
            if (videoExtractor != null) {
                sampleBuffer.reset();
                sampleBuffer.periodFlag = DecodeBuffer.FLAG_ENDING;
                videoQueue.writeData(sampleBuffer);
                sampleBuffer.reset();
                sampleBuffer.periodFlag = DecodeBuffer.FLAG_END_OF_SOURCE;
                videoQueue.writeData(sampleBuffer);
                videoExtractor.release();
                videoExtractor = null;
            }

            if (audioExtractor != null) {
                sampleBuffer.reset();
                sampleBuffer.periodFlag = DecodeBuffer.FLAG_ENDING;
                audioQueue.writeData(sampleBuffer);
                sampleBuffer.reset();
                sampleBuffer.periodFlag = DecodeBuffer.FLAG_END_OF_SOURCE;
                audioQueue.writeData(sampleBuffer);
                audioExtractor.release();
                audioExtractor = null;
            }

            sampleBuffer = null;
        }

        private boolean readSample() throws InterruptedException {
            boolean isEnded;

            // A track is read while its extractor exists and getSampleFlags is not -1. Each pass
            // reads at most one video and one audio sample.
            if (videoExtractor != null && videoExtractor.getSampleFlags() != -1) {
                Preconditions.checkNotNull(sampleBuffer.buffer);
                ((Buffer) sampleBuffer.buffer).clear();

                // Video timestamps are made relative to the first sample.
                if (startTimeUs == -1)
                    startTimeUs = videoExtractor.getSampleTime();

                // For example, a first sample at 40_000 becomes 0 and the next at 73_333 becomes
                // 33_333. Audio times are shifted by the same amount.
                sampleBuffer.presentationTimeUs = videoExtractor.getSampleTime() - startTimeUs;
                sampleBuffer.size = videoExtractor.readSampleData(sampleBuffer.buffer, 0);
                sampleBuffer.flags = videoExtractor.getSampleFlags();
                sampleBuffer.offset = 0;
                sampleBuffer.shouldRender = true;
                // Checked before each write, so an interrupted load stops without queueing the
                // sample it just read.
                checkInterrupted();
                videoQueue.writeData(sampleBuffer);
                isEnded = !videoExtractor.advance();
            } else {
                isEnded = true;
            }

            if (audioExtractor != null && audioExtractor.getSampleFlags() != -1) {
                Preconditions.checkNotNull(sampleBuffer.buffer);
                ((Buffer) sampleBuffer.buffer).clear();
                // Audio is shifted by the first video time, or left unshifted if no video sample
                // was seen. Example: first video at 40_000 and audio at 50_000 give 10_000.
                sampleBuffer.presentationTimeUs = audioExtractor.getSampleTime() - (startTimeUs == -1 ? 0 : startTimeUs);
                sampleBuffer.size = audioExtractor.readSampleData(sampleBuffer.buffer, 0);
                sampleBuffer.flags = audioExtractor.getSampleFlags();
                sampleBuffer.offset = 0;
                sampleBuffer.shouldRender = true;
                checkInterrupted();
                audioQueue.writeData(sampleBuffer);
                // The load ends only when both tracks are done. With no audio to read, the video
                // result stands alone.
                isEnded = !audioExtractor.advance() && isEnded;
            }

            return isEnded;
        }

        private void checkInterrupted() throws InterruptedException {
            if (Thread.currentThread().isInterrupted())
                throw new InterruptedException();
        }

        private void releaseExtractors() {
            if (videoExtractor != null) {
                videoExtractor.release();
                videoExtractor = null;
            }

            if (audioExtractor != null) {
                audioExtractor.release();
                audioExtractor = null;
            }
        }

        private void initExtractors() throws IOException, InterruptedException {
            // A separate probing extractor lists the track formats. Each chosen track then gets
            // its own extractor, so video and audio advance independently.
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(context, uri, null);

            // Drops extractors left from an earlier load before new ones are opened.
            releaseExtractors();

            long maxDuration = 0;

            try {
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    // Takes the largest KEY_DURATION among all tracks, including tracks that are
                    // neither video nor audio.
                    if (format.containsKey(MediaFormat.KEY_DURATION))
                        maxDuration = Math.max(format.getLong(MediaFormat.KEY_DURATION), maxDuration);
                    DecodeBuffer sampleBuffer;

                    if (mime.contains("video")) {
                        videoExtractor = new MediaExtractor();
                        videoExtractor.setDataSource(context, uri, null);
                        videoExtractor.selectTrack(i);
                        extractor.selectTrack(i);
                        sampleBuffer = this.sampleBuffer;
                        sampleBuffer.reset();
                        sampleBuffer.mediaFormat = format;
                        sampleBuffer.periodFlag = DecodeBuffer.FLAG_BEGINNING;
                        checkInterrupted();
                        videoQueue.writeData(sampleBuffer);
                    } else if (mime.contains("audio")) {
                        audioExtractor = new MediaExtractor();
                        audioExtractor.setDataSource(context, uri, null);
                        audioExtractor.selectTrack(i);
                        sampleBuffer = this.sampleBuffer;
                        sampleBuffer.reset();
                        sampleBuffer.mediaFormat = format;
                        sampleBuffer.periodFlag = DecodeBuffer.FLAG_BEGINNING;
                        checkInterrupted();
                        audioQueue.writeData(sampleBuffer);
                    }
                }
            } finally {
                extractor.release();
            }

            // A stream with no track of that kind gets only an END_OF_SOURCE marker in its queue.
            if (videoExtractor == null)
                sendEndOfStream(videoQueue);

            if (audioExtractor == null)
                sendEndOfStream(audioQueue);

            LoadResult result = new LoadResult(videoExtractor != null, audioExtractor != null, maxDuration);
            // Posted to the constructor's handler, so handleLoadResult runs on the constructing
            // thread, not the loader thread.
            handler.obtainMessage(LoadResult.RESULT_LOAD_COMPLETE, result).sendToTarget();
        }

        /**
         * Writes a lone END_OF_SOURCE marker to whichever queue is passed; it is used for both
         * video and audio.
         */
        private void sendEndOfStream(SampleQueue videoQueue) {
            sampleBuffer.reset();
            sampleBuffer.periodFlag = DecodeBuffer.FLAG_END_OF_SOURCE;
            videoQueue.writeData(sampleBuffer);
        }
    }

    public static class ExtractorSampleReader implements SampleReader {
        SampleQueue queue;

        public ExtractorSampleReader(SampleQueue queue) {
            this.queue = queue;
        }

        @Override
        public boolean read(DecodeBuffer outputBuffer) {
            return queue.readData(outputBuffer);
        }
    }

    private static class LoadResult {
        /**
         * Separate from Loader's result codes; only this object's handler reads it.
         */
        private static final int RESULT_LOAD_COMPLETE = 0;
        private final boolean hasVideo;
        private final boolean hasAudio;
        private final long durationUs;

        LoadResult(boolean hasVideo, boolean hasAudio, long durationUs) {
            this.hasVideo = hasVideo;
            this.hasAudio = hasAudio;
            this.durationUs = durationUs;
        }
    }
}
