/*
 * Callbacks the unlock screen receives when an ad is ready, fails to load, finishes or is clicked.
 */
package app.unlock.callback;

public interface UnlockAdListener {
    void onAdReady();

    void loadAdFail();

    void onAdFinished();

    void onAdClicked();
}
