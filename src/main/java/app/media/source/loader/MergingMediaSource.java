/*
 * Combines the video of one MediaSource with the audio of another. Loading, seeking and release go
 * to both children, while the video reader comes from the video source and the audio reader from
 * the audio source. The outer listener receives a timeline only after both children have reported,
 * and then gets the longer of the two.
 */
package app.media.source.loader;

public class MergingMediaSource implements MediaSource, MediaSource.SourceListener {
    private TimeSource videoTimeline;
    private TimeSource audioTimeline;
    private TimeSource mergedTimeline;
    private final MediaSource videoSource;
    private final MediaSource audioSource;
    private SourceListener listener;

    public MergingMediaSource(MediaSource videoSource, MediaSource audioSource) {
        this.videoSource = videoSource;
        this.audioSource = audioSource;
    }

    @Override
    public long getDurationUs() {
        // Uses the shorter known duration, so the extent is limited by the track that has loaded
        // less, and -1 only when neither knows. Example: audio 4 s and video 3 s give 3 s; audio
        // -1 and video 3 s give 3 s.
        long audioDuration = audioSource.getDurationUs();
        long videoDuration = videoSource.getDurationUs();

        if (audioDuration == -1 && videoDuration == -1)
            return -1;
        else if (audioDuration == -1)
            return videoDuration;
        else if (videoDuration == -1)
            return audioDuration;
        else
            return Math.min(audioDuration, videoDuration);
    }

    @Override
    public void onSourceInfoRefreshed(MediaSource source, TimeSource timeline) {
        // Children are matched by identity; a report from any other source throws UnknownError.
        if (source == videoSource) {
            videoTimeline = timeline;
        } else if (source == audioSource) {
            audioTimeline = timeline;
        } else {
            throw new UnknownError();
        }

        if (videoTimeline != null && audioTimeline != null) {
            long videoDuration = videoTimeline.getTimeUs();
            long audioDuration = audioTimeline.getTimeUs();

            // Ties go to video. Example: video 28 s and audio 30 s forward the audio timeline.
            if (videoDuration >= audioDuration) {
                mergedTimeline = videoTimeline;
            } else {
                mergedTimeline = audioTimeline;
            }

            // Once both are known, every later report from either child forwards the merged
            // timeline again.
            if (listener != null) {
                listener.onSourceInfoRefreshed(this, mergedTimeline);
            }
        }
    }

    @Override
    public boolean continueLoading() {
        // Both children are asked every time, since both calls run before the OR.
        boolean audioHasData = audioSource.continueLoading();
        boolean videoHasData = videoSource.continueLoading();
        return audioHasData || videoHasData;
    }

    @Override
    public SampleReader createVideoReader() {
        return videoSource.createVideoReader();
    }

    @Override
    public void prepare(SourceListener listener) {
        this.listener = listener;
        // Set before either child is prepared, so a child's report can be forwarded.
        videoSource.prepare(this);
        audioSource.prepare(this);
    }

    @Override
    public SampleReader createAudioReader() {
        return audioSource.createAudioReader();
    }

    @Override
    public void seekTo(long timeUs, boolean immediate) {
        audioSource.seekTo(timeUs, immediate);
        videoSource.seekTo(timeUs, immediate);
    }

    @Override
    public void release() {
        audioSource.release();
        videoSource.release();
    }
}
