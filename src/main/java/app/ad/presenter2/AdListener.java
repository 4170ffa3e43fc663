package app.ad.presenter2;

import com.calnenor.ad.bean.BaseAdBean;

/**
 * A screen that shows the ad of an AdPresenter.
 */
public interface AdListener {

    void loadAdFail();

    /** An ad to show now. */
    void onAdLoaded(BaseAdBean adBean);

    void onAdClosed(Object ad);

    void onAdClicked(Object ad);
}
