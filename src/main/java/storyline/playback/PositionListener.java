package storyline.playback;

/**
 * get notify on time of playback position change, in microseconds.
 */
public interface PositionListener {
    /**
     * Called on the player's event looper, only when the position differs from the last snapshot.
     */
    void onPositionChanged(long currentPosition);
}
