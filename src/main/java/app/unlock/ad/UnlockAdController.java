/*
 * Contract for an unlock ad source: it reports its ad module id, shows an ad to a callback, and
 * records or checks unlocks.
 */
package app.unlock.ad;

import ad.manager.callback.SplashAdCallback;

import io.reactivex.Single;

public interface UnlockAdController {
    int getMapId();

    void requestAd(SplashAdCallback adListener);

    void recordUnlockTime();

    Single<Boolean> checkUnlock(int mapId, int type);
}
