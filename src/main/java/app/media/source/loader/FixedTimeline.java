/*
 * A TimeSource whose time is the fixed duration, in microseconds, passed to the constructor.
 */
package app.media.source.loader;

public class FixedTimeline extends TimeSource {
    private final long durationUs;

    public FixedTimeline(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getTimeUs() {
        return durationUs;
    }
}
