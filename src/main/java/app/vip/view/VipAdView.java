package app.vip.view;

import app.unlock.callback.UnlockAdListener;

/**
 * A paywall page that can also unlock the wallpaper through a reward video.
 */
public interface VipAdView extends VipView, UnlockAdListener {
    void onUnlockSuccess();
}
