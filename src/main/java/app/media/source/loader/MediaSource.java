package app.media.source.loader;

/**
 * Sources nest. A wrapper passes itself, or a callback, to its inner sources and then forwards or
 * rewrites the timelines it receives.
 */
public interface MediaSource {
    /**
     * Gets the duration of this source.
     *
     * @return The duration in microseconds, if known. -1 otherwise.
     */
    long getDurationUs();

    /**
     * Attempts to advance the queue of content being fetched and decoded.
     *
     * @return Return true if it can continue to call this method to advance the data queue, false
     * otherwise.
     */
    boolean continueLoading();

    /**
     * Called to create a {@link SampleReader} to read {@link DecodeBuffer}.
     */
    SampleReader createVideoReader();

    /**
     * Prepares the source.
     *
     * @param listener A {@link SourceListener} to receive information about timeline changes.
     */
    void prepare(SourceListener listener);

    /**
     * The audio counterpart of createVideoReader.
     */
    SampleReader createAudioReader();

    /**
     * Seeks the raw data of source to the given position.
     * @param timeUs Time in microseconds to seek to.
     */
    void seekTo(long timeUs, boolean immediate);

    /**
     * Releases the source
     */
    void release();

    /**
     * The source argument lets one listener tell several inner sources apart.
     */
    interface SourceListener {
        /**
         * Called when the timeline has been refreshed.
         * @param source The {@code MediaSource} source associated with this listener.
         * @param timeline The source's new {@link TimeSource}.
         */
        void onSourceInfoRefreshed(MediaSource source, TimeSource timeline);
    }
}
