/*
 * Contract for the home info-flow ad loader: requesting and removing ads, reloading, and reading
 * layout numbers from its config.
 */
package app.home.infoflow;

import com.calnenor.ad.bean.BaseAdBean;

import ad.manager.callback.SplashAdCallback;

public interface InfoFlowAdController {
    void removeAd(final BaseAdBean adBean);
    void reload();
    int getSplitCount();
    void requestAd(final SplashAdCallback adCallback);
    int getFirstShowCount();
}
