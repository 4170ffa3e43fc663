package app.vip.view;

import app.unlock.callback.UnlockAdListener;

/**
 * A paywall page that can also unlock the wallpaper through a reward video: the closed video
 * (onAdFinished) is the unlock.
 */
public interface VipAdView extends VipView, UnlockAdListener {
    void onUnlockSuccess();

    @Override
    default void onAdFinished() {
        onUnlockSuccess();
    }

    /** The video is on screen; the page waits for it to close. */
    @Override
    default void onAdReady() {
    }
}
