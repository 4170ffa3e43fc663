package app.subscribe.model.callback;

/**
 * Told when the config for the current key has loaded.
 */
public interface LoadCallback {
    void onFinish();
}
