/*
 * Plays several MediaSource children one after another as a single source. The constructor takes a
 * video reader and an audio reader from every child and wraps each list in a ConcatSampleReader.
 * Both wrappers share one ConcatTimeline, and a SourceSyncer moves them to the next child only
 * after both have reached the end of the current one. Children report their timelines through
 * onSourceInfoRefreshed, which fills that timeline and notifies the outer listener once every
 * child has reported. Loading and seeking go to the child at currentIndex or to the child covering
 * the target time, converting between global and per-child times.
 */
package app.media.source.loader;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import video.gl.util.Preconditions;

public class ConcatenatingMediaSource implements MediaSource {
    private MediaSource[] sources;
    private int sourceCount;
    /**
     * Index of the child being loaded. Only continueLoading moves it, always forward, never past
     * sourceCount - 1; seekTo does not change it.
     */
    private int currentIndex;
    /**
     * One flag per child, set once that child has reported its timeline and never cleared.
     */
    private boolean[] sourceFinished;
    private ConcatTimeline timeline;
    private SourceSyncer syncer;
    private SourceListener listener;

    public ConcatenatingMediaSource(MediaSource source, MediaSource... moreSources) {
        sourceCount = 1 + moreSources.length;
        sources = new MediaSource[sourceCount];
        sourceFinished = new boolean[sourceCount];
        timeline = new ConcatTimeline(sourceCount);
        sources[0] = source;
        // Children keep constructor order: source is index 0 and moreSources fill 1 to sourceCount
        // - 1.
        System.arraycopy(moreSources, 0, sources, 1, sourceCount - 1);
        currentIndex = 0;

        List<SampleReader> videoReaders = new ArrayList<>(sourceCount);
        List<SampleReader> audioReaders = new ArrayList<>(sourceCount);
        for (int i = 0; i < sourceCount; i++) {
            videoReaders.add(sources[i].createVideoReader());
            audioReaders.add(sources[i].createAudioReader());
        }

        ConcatSampleReader videoReader = new ConcatSampleReader(timeline, videoReaders);
        ConcatSampleReader audioReader = new ConcatSampleReader(timeline, audioReaders);
        // The video wrapper goes first, so the syncer's first reader is video and its second is
        // audio; createVideoReader and createAudioReader rely on this order.
        syncer = new SourceSyncer(videoReader, audioReader);
    }

    @Override
    public long getDurationUs() {
        // Gives the loaded extent in global time: the current child's window start plus that
        // child's own duration. A child that is not last and reports -1 is counted at its full
        // window length; for the last child, -1 passes through. Example: windows of 10 s and 20 s,
        // currentIndex 1, child reports 5 s, result 15 s.
        long startTimeUs = 0;

        if (currentIndex > 0)
            startTimeUs = timeline.getWindowStartUs(currentIndex - 1);

        long durationTimeUs = sources[currentIndex].getDurationUs();

        if (durationTimeUs == -1 && currentIndex == sourceCount - 1)
            return -1;
        else
            return startTimeUs + (durationTimeUs != -1 ? durationTimeUs : timeline.getWindowDurationUs(currentIndex));
    }

    private void onSourceInfoRefreshed(MediaSource source, TimeSource timeline) {
        // The reporting child must be one passed to the constructor, matched with equals.
        // Otherwise finishedSource stays -1 and the array accesses below throw.
        int finishedSource = -1;

        for (int i = 0; i < sources.length; i++) {
            if (sources[i].equals(source)) {
                finishedSource = i;
                break;
            }
        }

        this.timeline.setTimeline(finishedSource, timeline);
        sourceFinished[finishedSource] = true;
        boolean allReady = true;

        for (boolean finished : sourceFinished) {
            if (!finished) {
                allReady = false;
                break;
            }
        }

        // The outer listener hears nothing until every child has reported once. After that, each
        // further report notifies it again with the same ConcatTimeline object.
        if (allReady) {
            listener.onSourceInfoRefreshed(this, this.timeline);
        }
    }

    @Override
    public boolean continueLoading() {
        // Advances at most one child per call and asks the new child in the same call. If that
        // child also returns false, the call returns false even when later children remain.
        boolean hasNext = sources[currentIndex].continueLoading();

        if (!hasNext && currentIndex < sourceCount - 1) {
            ++currentIndex;
            hasNext = sources[currentIndex].continueLoading();
        }

        return hasNext;
    }

    @Override
    public SampleReader createVideoReader() {
        // Returns the same shared wrapper on every call.
        return syncer.getFirstReader();
    }

    @Override
    public void prepare(SourceListener listener) {
        // Set before any child is prepared, because onSourceInfoRefreshed uses it once all
        // children have reported.
        this.listener = listener;

        for (MediaSource source: sources)
            source.prepare(this::onSourceInfoRefreshed);
    }

    @Override
    public SampleReader createAudioReader() {
        return syncer.getSecondReader();
    }

    @Override
    public void seekTo(long timeUs, boolean immediate) {
        // Non-positive targets are ignored, so a seek to 0 leaves every child where it is.
        if (timeUs <= 0)
            return;

        if (timeUs > this.timeline.getTimeUs()) {
            for (int i = 0; i < sourceCount; i++)
                sources[i].seekTo(timeline.getWindowDurationUs(i), false);
        } else {
            // Example with windows of 10, 20 and 30 s (entries 10, 30, 60): seeking to 40 s picks
            // index 2. Child 1 is sent to its 20 s end and child 2 to 40 - 30 = 10 s. Children
            // before index - 1 are not moved.
            int index = timeline.getIndexForPosition(timeUs);
            long startTimeUs = 0;

            if (index > 0) {
                startTimeUs = timeline.getWindowStartUs(index - 1);
                sources[index - 1].seekTo(timeline.getWindowDurationUs(index - 1), false);
            }

            timeUs -= startTimeUs;
            sources[index].seekTo(timeUs, immediate);
        }
    }

    @Override
    public void release() {
        for (MediaSource source: sources)
            source.release();
    }

    /**
     * Keeps the two wrappers on the same child. Each END_OF_SOURCE marks its reader ready; when
     * both are ready, both advance and the flags clear. Until then, the reader that ended first
     * stays on its ended child.
     */
    private static class SourceSyncer implements ConcatSampleReader.ReaderEventListener {
        private boolean[] readyFlags;
        private ConcatSampleReader[] readers;

        SourceSyncer(ConcatSampleReader first, ConcatSampleReader second) {
            first.setListener(this);
            second.setListener(this);
            readyFlags = new boolean[2];
            readers = new ConcatSampleReader[2];
            readers[0] = first;
            readers[1] = second;
        }

        @Override
        public void onReaderEvent(int event, ConcatSampleReader reader) {
            // Only END_OF_SOURCE is handled; BEGINNING and ENDING events reach this method and
            // fall through.
            switch (event) {
                case DecodeBuffer.FLAG_END_OF_SOURCE:
                    // Readers are matched by identity; any other reader leaves the flags
                    // unchanged.
                    if (reader == readers[0]) {
                        markFirstReady();
                    } else if (reader == readers[1]) {
                        markSecondReady();
                    }

                    // Both readers move on to the next source together.
                    if (allReady()) {
                        readers[0].advanceReader();
                        readers[1].advanceReader();
                        reset();
                    }
                    break;
            }
        }

        private void markSecondReady() {
            readyFlags[1] = true;
        }

        ConcatSampleReader getSecondReader() {
            return readers[1];
        }

        ConcatSampleReader getFirstReader() {
            return readers[0];
        }

        private boolean allReady() {
            boolean allReady = true;

            for (boolean ready: readyFlags) {
                if (!ready) {
                    allReady = false;
                    break;
                }
            }

            return allReady;
        }

        private void reset() {
            readyFlags[0] = false;
            readyFlags[1] = false;
        }

        private void markFirstReady() {
            readyFlags[0] = true;
        }
    }

    /**
     * Presents one reader per child as a single stream. It reads from the child at index and
     * shifts normal sample times by the total length of the earlier windows; index moves only
     * through advanceReader.
     */
    public static class ConcatSampleReader implements SampleReader {
        private final List<SampleReader> readers;
        private final ConcatTimeline timeline;
        private int index;
        /**
         * Armed when index passes the last child, so exactly one final END_OF_SOURCE marker is
         * delivered.
         */
        private boolean pendingEnd;
        @Nullable private ReaderEventListener listener;


        public ConcatSampleReader(ConcatTimeline timeline, List<SampleReader> readers) {
            this.readers = readers;
            this.index = 0;
            this.timeline = timeline;
            this.pendingEnd = false;
        }

        @Override
        public boolean read(DecodeBuffer outputBuffer) {
            boolean hasNext = true;

            // Past the last child, the first read sets END_OF_SOURCE and returns true; later reads
            // return false. This final marker is not sent to the listener.
            if (index >= readers.size()) {
                if (pendingEnd) {
                    outputBuffer.periodFlag = DecodeBuffer.FLAG_END_OF_SOURCE;
                    hasNext = true;
                    pendingEnd = false;
                } else {
                    hasNext = false;
                }

                return hasNext;
            }

            hasNext = hasNext && readers.get(index).read(outputBuffer);

            if (hasNext) {
                switch(outputBuffer.periodFlag) {
                    // Example: with a first window of 10 s, a sample at 2 s from child 1 is
                    // delivered at 12 s. Child 0's times are unchanged.
                    case DecodeBuffer.FLAG_NORMAL:
                        if (index > 0)
                            outputBuffer.presentationTimeUs += timeline.getWindowStartUs(index - 1);
                        break;
                    // Markers keep their own times and go to the listener before read returns, so
                    // the syncer may advance both readers inside this call. A child's
                    // END_OF_SOURCE is then reported as no data.
                    default:
                        if (listener != null)
                            listener.onReaderEvent(outputBuffer.periodFlag, this);

                        if (outputBuffer.periodFlag == DecodeBuffer.FLAG_END_OF_SOURCE)
                            hasNext = false;
                        break;
                }
            }

            return hasNext;
        }

        public void advanceReader() {
            if (++index >= readers.size())
                pendingEnd = true;
        }

        public void setListener(ReaderEventListener listener) {
            this.listener = listener;
        }

        public interface ReaderEventListener {
            void onReaderEvent(int event, ConcatSampleReader reader);
        }
    }

    /**
     * Joins per-child TimeSources end to end. windowStartUs[i] holds the sum of the durations of
     * windows 0 to i, so getWindowStartUs(i - 1) is where window i starts and the last entry is
     * the total.
     */
    public static class ConcatTimeline extends TimeSource {
        private long[] windowStartUs;
        private TimeSource[] timelines;
        private final int sourceCount;

        /**
         * Every window starts as one shared zero-length timeline, so the total is 0 until children
         * report.
         */
        public ConcatTimeline(int count) {
            sourceCount = count;
            timelines = new TimeSource[count];
            windowStartUs = new long[count];
            TimeSource emptyWindow = new EmptyTimeline();

            for (int i = 0; i < count; i++) {
                timelines[i] = emptyWindow;
            }
        }

        @Override
        public long getTimeUs() {
            int lastIndex = sourceCount - 1;
            return windowStartUs[lastIndex];
        }

        public long getWindowStartUs(int index) {
            return windowStartUs[index];
        }

        public long getWindowDurationUs(int index) {
            return timelines[index].getTimeUs();
        }

        /**
         * Requires 0 <= timeUs <= total. Scans from the back for the last entry not above timeUs
         * and returns the window after it, capped at the last window. With entries 10, 30, 60: 5
         * gives 0, 30 gives 2 (a boundary belongs to the later window), and 60 gives 2.
         */
        public int getIndexForPosition(long timeUs) {
            Preconditions.checkArgument(timeUs >= 0 && timeUs <= getTimeUs(),
                    "Input durationTimeUs: " + timeUs + " Timeline durationTimeUs: " + getTimeUs());
            int index = -1;

            for (int i = sourceCount - 1; i >= 0; i--) {
                if (timeUs >= windowStartUs[i]) {
                    index = i;
                    break;
                }
            }

            if (index == sourceCount - 1)
                return index;
            else
                return index + 1;
        }

        /**
         * Applies only the change in duration to this entry and every later one, so a repeated
         * report replaces a window rather than stacking it. Example with three windows: set(1, 20)
         * gives 0, 20, 20; set(0, 10) gives 10, 30, 30; set(2, 30) gives 10, 30, 60.
         */
        public void setTimeline(int index, TimeSource timeline) {
            Preconditions.checkNotNull(timeline);
            long oldDuration = timelines[index].getTimeUs();
            long newDuration = timeline.getTimeUs();
            timelines[index] = timeline;

            for (int i = index; i < sourceCount; i++) {
                windowStartUs[i] = windowStartUs[i] - oldDuration + newDuration;
            }
        }

        private static final class EmptyTimeline extends TimeSource {
            @Override
            public long getTimeUs() {
                return 0;
            }
        }
    }
}
