/*
 * Receives the play state code and the play-when-ready flag.
 */
package storyline.playback;

public interface StateListener {
    void onStateChanged(int playState, boolean playWhenReady);
}
