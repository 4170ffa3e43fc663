/*
 * Gives RetryAdController an ad biz for AppLovin or Facebook interstitials. When a module bean
 * loads, the biz passes it to the superclass and then to the holder's callback. It then raises the
 * holder's stored show count and resets adDisabled from canShowAd(), so that check sees the count
 * that already includes this load.
 */
package wallpaper.detail.ad;

import android.content.Context;

import com.calnenor.ad.biz.BaseAdBiz;
import com.calnenor.ad.biz.IAdBiz;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import ad.manager.callback.SplashAdCallback;
import app.ad.presenter2.RetryAdController;

/**
 * @description：壁纸详情页退出广告
 */

public class ExitInterstitialAdHolder extends RetryAdController {


    public ExitInterstitialAdHolder(Context context) {
        super(context);
    }


    @Override
    public BaseAdBiz createAdBiz() {
        // Each call builds a new biz bound to the holder's current context and callback.
        return new ExitInterstitialAdBiz(context, callback);
    }


    @Override
    public String getLogTag() {
        return "壁纸详情页退出广告";
    }

    /**
     * It is an inner class, not a static one, so it reaches the holder's callback, adConfig and
     * canShowAd() through ExitInterstitialAdHolder.this.
     */
    public class ExitInterstitialAdBiz extends BaseAdBiz {

        public ExitInterstitialAdBiz(Context context, SplashAdCallback callback) {
            super(context, callback);
        }

        @Override
        public void notifyAdBean(BaseModuleDataItemBean value) {
            super.notifyAdBean(value);
            // The callback may be null. The bean then goes only to the superclass, but the count
            // and adDisabled are still updated.
            if (ExitInterstitialAdHolder.this.callback != null) {
                ExitInterstitialAdHolder.this.callback.onModuleDataLoaded(value);
            }
            // The cast requires adConfig to be a RetryAdController.AdConfig. Every loaded bean
            // raises the stored show count by one, and this happens before adDisabled is
            // recomputed.
            RetryAdController.AdConfig prefs = (RetryAdController.AdConfig) ExitInterstitialAdHolder.this.adConfig;
            prefs.setCurShowCount(prefs.getCurShowCount() + 1);

            // adDisabled is the inverse of the holder's canShowAd() result.
            adDisabled = !ExitInterstitialAdHolder.this.canShowAd();
        }

        /**
         * Only these two interstitial sources are listed, so this biz takes no banner or native
         * formats.
         */
        @Override
        public IAdBiz.SupportAdSet[] getSupportedAdSets() {
            return new IAdBiz.SupportAdSet[]{
                    IAdBiz.SupportAdSet.APPLOVIN_INTERSTITIAL,
                    IAdBiz.SupportAdSet.FB_INTERSTITIAL
            };
        }

        @Override
        public int getSupportCount() {
            return 8269;
        }

    }
}
