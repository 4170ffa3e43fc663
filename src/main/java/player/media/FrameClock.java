/*
 * Reports a settable microsecond timestamp as a TimeSource; reset returns it to zero.
 */
package player.media;

import media.render.gl.TimeSource;

public class FrameClock implements TimeSource {

    public long timeUs;

    public void setTimeUs(long timeUs){
        this.timeUs = timeUs;
    }

    public void reset() {
        timeUs = 0;
    }

    @Override
    public long getTimestamp() {
        return timeUs;
    }

    public void release() {

    }
}
