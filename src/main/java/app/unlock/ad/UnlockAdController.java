package app.unlock.ad;

import ad.manager.callback.SplashAdCallback;

import h.a.n_2;

/**
 * One controller per ad type. getMapId returns the ad module id the controller requests under.
 */
public interface UnlockAdController {
    int getMapId();

    void requestAd(SplashAdCallback adListener);

    void recordUnlockTime();

    n_2<Boolean> checkUnlock(int mapId, int type);
}
