/*
 * Holds one snapshot of player state: the timeline, the play state code, the play-when-ready flag
 * and the current position. The playback thread changes a single instance and hands copies to the
 * listener side, so a reader on another thread gets values that no longer change.
 */
package storyline.playback;

import app.media.source.loader.TimeSource;

public class PlaybackInfo {

    public TimeSource timeline;
    public int playState;
    public boolean playWhenReady;

    /**
     * Set from the renderer clock timestamp on each update pass, and reset to 0 by a reset or a
     * new timeline.
     */
    public long currentPositionUs;

    public PlaybackInfo copy() {
        return copyTo(new PlaybackInfo());
    }

    /**
     * Copies the four fields into to and returns it. The timeline is assigned by reference, so
     * both objects share the same TimeSource.
     */
    public PlaybackInfo copyTo(PlaybackInfo to) {
        to.timeline = timeline;
        to.currentPositionUs = currentPositionUs;
        to.playState = playState;
        to.playWhenReady = playWhenReady;
        return to;
    }

    public long getCurrentPositionUs() {
        return currentPositionUs;
    }

    public int getPlayState() {
        return playState;
    }

    public TimeSource getTimeline() {
        return timeline;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public void setCurrentPositionUs(long currentPositionUs) {
        this.currentPositionUs = currentPositionUs;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setTimeline(TimeSource timeline) {
        this.timeline = timeline;
    }

    @Override
    public String toString() {
        return "PlaybackInfo{" +
                "timeline=" + timeline +
                ", playState=" + playState +
                ", playWhenReady=" + playWhenReady +
                ", currentPositionUs=" + currentPositionUs +
                '}';
    }
}
