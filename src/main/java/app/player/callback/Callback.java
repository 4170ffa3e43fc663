/*
 * Playback listener for start, progress in milliseconds, completion, size, index and readiness
 * events.
 */
package app.player.callback;

public interface Callback {

    void onStart();

    void onProgress(int positionMs);

    void onComplete();

    void onSizeChanged(int width, int height);

    void onIndexChanged(int index);

    void onPrepared();
}
